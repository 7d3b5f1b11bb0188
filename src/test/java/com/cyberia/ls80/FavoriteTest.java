package com.cyberia.ls80;

import static com.cyberia.ls80.GuideMenuTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.cyberia.ls80.activity.gonglue.ArticleDetailActivity;
import com.cyberia.ls80.activity.gonglue.FavoriteActivity;
import com.cyberia.ls80.activity.gonglue.POIDetailActivity;
import com.cyberia.ls80.activity.map.MapFavoActivityGroup;
import com.cyberia.ls80.activity.youji.YoujiDetailActivity;
import com.cyberia.ls80.activity.youji.YoujiShortActivity;
import com.cyberia.ls80.data.ArticleDao;
import com.cyberia.ls80.data.FavoriteDao;
import com.cyberia.ls80.data.HotelDao;
import com.cyberia.ls80.data.Memory;
import com.cyberia.ls80.data.RestaurantDao;
import com.cyberia.ls80.data.SpotDao;
import com.cyberia.ls80.entity.Item;
import com.cyberia.ls80.widget.ToggleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {

	private Activity menu;

	@Before
	public void setUp() {
		// With the network off, every screen uses the local data package only.
		Memory.isOfflineMode = false;
		Memory.isNetworkEnable = false;
		// menu is the page MainActivity shows first, the guide menu.
		menu = AppHarness.start().getLocalActivityManager().getCurrentActivity();
		FavoriteDao fav = new FavoriteDao();
		// Favorites list in insertion order. For the restaurant and the hotel, the detail intent
		// later carries this number as poi_type.
		fav.insert(new SpotDao().getDetailByServerId(1001), "西街", 1);
		fav.insert(new RestaurantDao().getDetailByServerId(2001), "谢大姐啤酒鱼", 2);
		fav.insert(new HotelDao().getDetailByServerId(3001), "阳朔漓江畔度假酒店", 3);
		fav.insert(new ArticleDao().getArticleByServerId(4001), "交通指南", 4);
		fav.insert(new ArticleDao().getYoujiByServerId(5001), "阳朔三日慢游记", 51);
	}

	/** Favorites: all of them from the guide menu, the POIs only from the map's page; a click opens each type's detail. */
	@Test
	public void favoritesOpenTheirDetails() {
		menu.findViewById(R.id.favLayout).performClick();
		FavoriteActivity all = AppHarness.next(menu);
		assertEquals("[西街, 谢大姐啤酒鱼, 阳朔漓江畔度假酒店, 交通指南, 阳朔三日慢游记]", titles(all, R.id.txtTitle));

		// Only the intent is checked. The POI detail screen is not built.
		click(all, 1);
		Intent poi = shadowOf(all).getNextStartedActivity();
		assertEquals(POIDetailActivity.class.getName(), poi.getComponent().getClassName());
		assertEquals(2001L, poi.getLongExtra("poi_server_id", 0));
		assertEquals(2, poi.getIntExtra("poi_type", 0));

		click(all, 3);
		ArticleDetailActivity article = AppHarness.next(all);
		assertEquals("交通指南", AppHarness.title(article));
		// The favorite toggle starts checked because this article is saved.
		assertTrue(GuideMenuTest.child(article, ToggleView.class).isChecked());

		click(all, 4);
		YoujiDetailActivity note = AppHarness.next(all);
		assertEquals("阳朔三日慢游记", AppHarness.title(note));
		assertTrue(shadowOf((WebView) note.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("第一天住进西街边"));

		// Built directly with its default intent, outside MainActivity.
		MapFavoActivityGroup map = Robolectric.buildActivity(MapFavoActivityGroup.class).setup().get();
		map.findViewById(R.id.to_favo).performClick();
		FavoriteActivity pois = (FavoriteActivity) map.getLocalActivityManager().getCurrentActivity();
		// only_poi drops the article and the travel note.
		assertEquals("[西街, 谢大姐啤酒鱼, 阳朔漓江畔度假酒店]", titles(pois, R.id.txtTitle));
		// show_topbar false hides the inner FavoriteActivity's bar.
		assertEquals(View.GONE, pois.findViewById(R.id.topbar).getVisibility());
		// In the filtered list, position 2 is the hotel.
		click(pois, 2);
		Intent hotel = shadowOf(pois).getNextStartedActivity();
		assertEquals(3001L, hotel.getLongExtra("poi_server_id", 0));
		assertEquals(3, hotel.getIntExtra("poi_type", 0));
	}

	/** A favorite travel note that was never downloaded opens its short page instead of an empty detail. */
	@Test
	public void undownloadedFavoriteNoteOpensShortPage() {
		// Added sixth, so it sits at position 5.
		Item note = new ArticleDao().getYoujiByServerId(5002);
		new FavoriteDao().insert(note, "遇龙河竹筏初体验", 52);
		menu.findViewById(R.id.favLayout).performClick();
		FavoriteActivity all = AppHarness.next(menu);
		click(all, 5);
		YoujiDetailActivity detail = AppHarness.next(all);
		// The detail page finishes itself and starts the short page in its place.
		assertTrue(detail.isFinishing());
		YoujiShortActivity shortPage = AppHarness.next(detail);
		assertEquals("遇龙河竹筏初体验", AppHarness.title(shortPage));
	}

	private static void click(Activity a, int pos) {
		ListView lv = (ListView) a.findViewById(R.id.listView);
		// A row is built through getView, because no layout has run. Position doubles as the id.
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
	}
}
