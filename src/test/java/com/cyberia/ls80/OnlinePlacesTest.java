package com.cyberia.ls80;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyberia.ls80.activity.gonglue.POICommentActivity;
import com.cyberia.ls80.activity.gonglue.POIDetailActivity;
import com.cyberia.ls80.activity.gonglue.POIListActivity;
import com.cyberia.ls80.data.Memory;
import com.cyberia.ls80.data.SpotDao;
import com.cyberia.ls80.entity.Comment;
import com.cyberia.ls80.entity.POI;
import com.cyberia.ls80.entity.Spot;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import travelserver.TravelServer;

@RunWith(RobolectricTestRunner.class)
public class OnlinePlacesTest {

	private TravelServer server;

	@Before
	public void setUp() throws Exception {
		server = AppHarness.server();
		AppHarness.start();
		Memory.isOfflineMode = false;
		Memory.isNetworkEnable = true;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** All spots, online: each shown spot's have-been and want-to-go counts come from the server, are shown and stored; closing the screen ends its worker. */
	@Test
	public void spotCounts() throws Exception {
		// Threads alive before the screen opens are recorded so that the new worker can be told
		// apart from the runner's and the server's threads.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<POIListActivity> screen = Robolectric.buildActivity(POIListActivity.class,
				new Intent().putExtra("type", 1).putExtra("model", POIListActivity.MODEL_OF_ALL)).setup();
		final ListView list = (ListView) screen.get().findViewById(R.id.list_view);
		// shown() is true for an empty list, so rows must also exist before the counts count as
		// displayed.
		AppHarness.waitFor(() -> list.getChildCount() > 0 && shown(list));
		Spot stored = new SpotDao().getDetailByServerId(1001);
		// Spot 1001 is k = 1 in shown(): 20 + 10 = 30 have been and 5 + 7 = 12 want to go.
		assertEquals(30, stored.getHaveBeen());
		assertEquals(12, stored.getWantGo());

		List<Thread> workers = new ArrayList<Thread>();
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			// A worker is a thread that is new since the start and whose stack holds
			// AsyncRequest.run. Exactly one must exist.
			if (!before.contains(t.getKey()) && Arrays.toString(t.getValue()).contains("AsyncRequest.run")) {
				workers.add(t.getKey());
			}
		}
		assertEquals(1, workers.size());
		screen.pause().stop().destroy();
		// The join waits at most 5 seconds, and a worker still alive after destroy fails the test.
		workers.get(0).join(5000);
		assertFalse(workers.get(0).isAlive());
	}

	/** A spot's page fetches, stores and shows the server's comments; a comment's tips load page by page to the last. */
	@Test
	public void comments() {
		POIDetailActivity detail = Robolectric.buildActivity(POIDetailActivity.class,
				new Intent().putExtra(POIDetailActivity.POI_SERVER_ID, 1001L).putExtra(POIDetailActivity.POI_TYPE, 1)).setup().get();
		final ViewGroup area = (ViewGroup) detail.findViewById(R.id.comms_area);
		AppHarness.waitFor(() -> "值得去吗？".equals(text(area.getChildAt(0), R.id.question)));
		assertEquals(2, area.getChildCount());
		assertEquals("门票多少钱？", text(area.getChildAt(1), R.id.question));
		List<Comment> stored = new SpotDao().getDetailByServerId(1001).getComms();
		assertEquals(101, stored.get(0).getServerId());
		assertEquals(2, stored.get(0).getAnswers().size());

		area.getChildAt(0).performClick();
		POICommentActivity tips = AppHarness.next(detail);
		final ListView list = (ListView) tips.findViewById(R.id.list);
		// Tips arrive a page at a time: 10, then 20, then the last 5 make 25. The footer stays
		// visible until the 25th is in, then it is gone.
		for (int n : new int[] { 10, 20, 25 }) {
			AppHarness.waitFor(() -> answers(list) == n);
			TextView more = scrollToEnd(list);
			assertEquals(n < 25 ? View.VISIBLE : View.GONE, more.getVisibility());
			if (n < 25) {
				more.performClick();
			}
		}
		// The second-last child is the last tip row, and it holds the count "（25）".
		assertTrue(((TextView) list.getChildAt(list.getChildCount() - 2).findViewById(R.id.content)).getText().toString()
				.contains("（25）"));
	}

	private static int answers(ListView list) {
		// The adapter holds two rows that are not answers, one of them the "查看更多" footer.
		return list.getAdapter().getCount() - 2;
	}

	/** The user drags the list to its end; the "查看更多" footer, shown unless the last page is in. */
	private static TextView scrollToEnd(ListView list) {
		list.setSelection(list.getAdapter().getCount() - 1);
		AppHarness.waitFor(() -> list.getLastVisiblePosition() == list.getAdapter().getCount() - 1);
		for (int state : new int[] { AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL, AbsListView.OnScrollListener.SCROLL_STATE_IDLE }) {
			// setSelection reports no scroll state. Calling reportScrollStateChange with
			// touch-scroll and then idle feeds the list's scroll listener as a real drag would.
			ReflectionHelpers.callInstanceMethod(AbsListView.class, list, "reportScrollStateChange", ClassParameter.from(int.class, state));
		}
		// Once the end is visible, the footer is the last child.
		TextView more = (TextView) list.getChildAt(list.getChildCount() - 1);
		assertEquals("查看更多", more.getText().toString());
		return more;
	}

	/** every row shows its spot's server counts (spot 1000+k: 20+10k been, 5+7k want) */
	private static boolean shown(ListView list) {
		for (int i = 0; i < list.getChildCount(); i++) {
			// k is the offset from server id 1000: spot 1003 gives k = 3, so 50 have been and 26
			// want to go.
			long k = ((POI) list.getAdapter().getItem(i)).getServerId() - 1000;
			View row = list.getChildAt(i);
			if (!text(row, R.id.have_been).equals((20 + 10 * k) + "人去过") || !text(row, R.id.want_go).equals((5 + 7 * k) + "人想去")) {
				return false;
			}
		}
		return true;
	}

	private static String text(View v, int id) {
		// Gives null while the row does not exist yet, so waitFor conditions can be checked before
		// the view is laid out.
		return v == null ? null : ((TextView) v.findViewById(id)).getText().toString();
	}
}
