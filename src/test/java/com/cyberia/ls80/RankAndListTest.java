package com.cyberia.ls80;

import static com.cyberia.ls80.activity.gonglue.POIListActivity.*;
import static com.cyberia.ls80.AppHarness.build;
import static com.cyberia.ls80.AppHarness.title;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyberia.ls80.activity.MainActivity;
import com.cyberia.ls80.activity.gonglue.POIListActivity;
import com.cyberia.ls80.activity.gonglue.POIRankActivity;
import com.cyberia.ls80.activity.map.POIMapActivity;
import com.cyberia.ls80.data.HotelDao;
import com.cyberia.ls80.data.Memory;
import com.cyberia.ls80.data.RestaurantDao;
import com.cyberia.ls80.data.SpotDao;
import com.cyberia.ls80.entity.POI;
import com.cyberia.ls80.entity.Rank;
import com.cyberia.ls80.util.POIDistanceComparator;
import com.cyberia.ls80.widget.SearchBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RankAndListTest {

	@Before
	public void offline() {
		Memory.isOfflineMode = true;
	}

	/** Rankings: nearby, all (count) and named ranks per type open POIListActivity in their mode; the search bar searches. */
	@Test
	public void rankings() {
		MainActivity main = AppHarness.start();
		String[] ranks = { "必游景点", "骑行路线", "啤酒鱼名店", "西街小吃", "精品客栈", "江景酒店" };
		// The all-row titles per type: 5 spots, 3 restaurants, 3 hotels.
		String[] all = { "全部（5）", "全部（3）", "全部（3）" };
		// Rank rows 0 to 3 open lists in these models: nearby, all, then two named ranks chosen by
		// ids.
		int[] models = { MODEL_OF_NEARBY, MODEL_OF_ALL, MODEL_OF_IDS, MODEL_OF_IDS };
		POIRankActivity rank = null;
		for (int type = 1; type <= 3; type++) {
			rank = rank(main, type);
			ListView list = (ListView) rank.findViewById(R.id.list_view);
			assertEquals(4, list.getAdapter().getCount());
			assertEquals(all[type - 1], str(item(list, 1, R.id.title)));
			for (int i = 0; i < 4; i++) {
				Intent it = click(list, i);
				assertEquals(POIListActivity.class.getName(), it.getComponent().getClassName());
				assertEquals(type, it.getIntExtra("type", 0));
				assertEquals(models[i], it.getIntExtra("model", -1));
				if (i >= 2) {
					// Named ranks sit at rows 2 and 3. Type t uses ranks[2t - 2] and ranks[2t -
					// 1], so type 2, row 3 gives ranks[3], "西街小吃".
					assertEquals(ranks[type * 2 + i - 4], str(item(list, i, R.id.title)));
					assertEquals(ranks[type * 2 + i - 4], ((Rank) it.getSerializableExtra("rank")).getTitle());
				}
			}
			assertEquals(type == 3 ? "附近的酒店" : type == 2 ? "附近的餐厅" : "附近的景点", str(item(list, 0, R.id.title)));
		}
		// rank is the last one opened, type 3, so the search below is a hotel search.
		assertEquals("推荐酒店", title(rank));
		Intent it = search(rank, "西街");
		assertEquals(MODEL_OF_SEARCH, it.getIntExtra("model", -1));
		assertEquals(3, it.getIntExtra("type", 0));
		assertEquals("西街", it.getStringExtra("search_value"));
	}

	/** POI lists: all, a rank's ids, keyword searches (one with a quote), each type's fields; the map button. */
	@Test
	public void poiLists() throws Exception {
		MainActivity main = AppHarness.start();
		POIListActivity spots = open(rank(main, 1), 1);
		assertEquals("全部景点", title(spots));
		ListView list = (ListView) spots.findViewById(R.id.list_view);
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("西街", str(item(list, 0, R.id.name)));
		assertEquals("古街,购物,夜生活", str(item(list, 0, R.id.label)));
		assertEquals("1200人去过", str(item(list, 0, R.id.have_been)));
		// Far places show kilometres with one decimal. nearbyList checks that close ones show
		// whole metres.
		assertTrue(str(item(list, 0, R.id.dist)).matches("\\d+\\.\\dkm"));
		// The map button is the top bar's last child, and it passes all 5 spots with the list's
		// title.
		Intent map = click(rightView(spots));
		assertEquals(POIMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("全部景点", map.getStringExtra("title"));
		assertEquals(5, ((List<?>) map.getSerializableExtra("data")).size());

		list = (ListView) open(rank(main, 2), 2).findViewById(R.id.list_view);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("谢大姐啤酒鱼", str(item(list, 0, R.id.name)));
		assertEquals("人均：60", str(item(list, 0, R.id.average)));
		assertEquals("好评92%", str(item(list, 0, R.id.rest_area).findViewById(R.id.evaluation)));
		// A restaurant with no average price shows "无".
		assertEquals("人均：无", str(item(list, 1, R.id.average)));

		POIListActivity hotels = build(search(rank(main, 3), "西街"));
		assertEquals("搜索酒店", title(hotels));
		list = (ListView) hotels.findViewById(R.id.list_view);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("西街", str(item(list, 0, R.id.circle)));
		assertEquals("好评90%", str(item(list, 0, R.id.hotel_area).findViewById(R.id.evaluation)));
		// Searching again from the list screen refreshes the same list, so list now shows the new
		// result.
		search(hotels, "客栈");
		assertEquals("遇龙河山居客栈", str(item(list, 0, R.id.name)));

		// A keyword containing single quotes must not break the query, and it matches the one spot
		// with that name.
		list = (ListView) build(search(rank(main, 1), "西街'老房子'")).findViewById(R.id.list_view);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("西街'老房子'", ((POI) list.getAdapter().getItem(0)).getName());
	}

	/** Nearby list: waits for a location, then lists the spots nearest first. */
	@Test
	public void nearbyList() throws Exception {
		POIListActivity nearby = open(rank(AppHarness.start(), 1), 0);
		assertEquals("附近的景点", title(nearby));
		ListView list = (ListView) nearby.findViewById(R.id.list_view);
		// Until a location arrives, the list is empty and a dialog is showing.
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// One simulated fix hides the dialog and fills the list nearest first.
		locate(24.7660, 110.4600);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("遇龙河", str(item(list, 0, R.id.name)));
		assertTrue(str(item(list, 0, R.id.dist)).matches("\\d+m"));
	}

	/** Rule: keyword search escapes quotes and matches name parts for all types; rank ids select by server id, a word among them none. */
	@Test
	public void keywordAndIds() {
		AppHarness.start();
		// The leading quote is escaped, so "'老房" matches 西街'老房子' alone.
		assertEquals(1, new SpotDao().selectByKeyword("'老房").size());
		// "西街" matches both 西街 and 西街'老房子'.
		assertEquals(2, new SpotDao().selectByKeyword("西街").size());
		assertEquals(0, new RestaurantDao().selectByKeyword("'").size());
		assertEquals(0, new HotelDao().selectByKeyword("'").size());
		assertEquals(3, new SpotDao().selectByIds("1002,1003,1005").size());
		// An id that is not a number matches nothing, leaving only 1002.
		assertEquals(1, new SpotDao().selectByIds("1002,new").size());
	}

	/** Rule: nearby order follows the own location; a place without coordinates comes last. */
	@Test
	public void nearbyOrder() {
		AppHarness.start();
		ArrayList<POI> spots = new SpotDao().selectAll();
		Memory.selfLa = 24.7505;
		Memory.selfLo = 110.4825;
		// The comparator measures from Memory.selfLa and selfLo, so changing them and sorting
		// again gives a new order. 大榕树 is last from both locations.
		Collections.sort(spots, new POIDistanceComparator());
		assertEquals("[月亮山, 遇龙河, 西街'老房子', 西街, 大榕树]", names(spots));
		Memory.selfLa = 24.7779;
		Memory.selfLo = 110.4960;
		Collections.sort(spots, new POIDistanceComparator());
		assertEquals("[西街, 西街'老房子', 月亮山, 遇龙河, 大榕树]", names(spots));
	}

	static String names(List<POI> l) {
		List<String> r = new ArrayList<String>();
		for (POI p : l) {
			r.add(p.getName());
		}
		return r.toString();
	}

	static void locate(double la, double lo) {
		Location loc = new Location(LocationManager.GPS_PROVIDER);
		loc.setLatitude(la);
		loc.setLongitude(lo);
		loc.setTime(System.currentTimeMillis());
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(loc);
		// Idling the main looper runs the work the fix posted before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static POIRankActivity rank(MainActivity main, int type) {
		Activity menu = main.getLocalActivityManager().getCurrentActivity();
		((GridView) ((ViewGroup) menu.findViewById(R.id.vPager)).getChildAt(0)).performItemClick(null, type - 1, 0);
		return AppHarness.next(menu);
	}

	static POIListActivity open(POIRankActivity rank, int pos) throws Exception {
		return build(click((ListView) rank.findViewById(R.id.list_view), pos));
	}

	static Intent search(Activity a, String keyword) {
		SearchBar bar = (SearchBar) a.findViewById(R.id.search_bar);
		bar.setEditText(keyword);
		// Child 1 of the search bar is the button that starts the search.
		return click(bar.getChildAt(1));
	}

	static Intent click(ListView list, int pos) {
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
		// Idling lets the click's posted work start the activity before the next started intent is
		// read. That intent is null if nothing was started.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static Intent click(View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static View rightView(Activity a) {
		ViewGroup bar = (ViewGroup) a.findViewById(R.id.topbar);
		return bar.getChildAt(bar.getChildCount() - 1);
	}

	static View item(ListView list, int pos, int id) {
		// A fresh row view is built for pos, so rows off screen can be checked too.
		return list.getAdapter().getView(pos, null, list).findViewById(id);
	}

	static String str(View v) {
		return ((TextView) v).getText().toString();
	}
}
