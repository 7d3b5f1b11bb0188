package com.cyberia.ls80;

import static com.cyberia.ls80.AppHarness.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyberia.ls80.activity.MainActivity;
import com.cyberia.ls80.activity.gonglue.ArticleDetailActivity;
import com.cyberia.ls80.activity.gonglue.ArticleListActivity;
import com.cyberia.ls80.activity.gonglue.POIRankActivity;
import com.cyberia.ls80.data.DbHelper;
import com.cyberia.ls80.data.FavoriteDao;
import com.cyberia.ls80.data.Memory;
import com.cyberia.ls80.parser.HtmlParser;
import com.cyberia.ls80.widget.PageNoView;
import com.cyberia.ls80.widget.ToggleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GuideMenuTest {

	@Before
	public void setUp() {
		// Network off: the menu, the articles and the images come from the local package only.
		Memory.isOfflineMode = false;
		Memory.isNetworkEnable = false;
	}

	/**
	 * Guide menu: pages of eight with dots, the favorites count, articles opened from one id or a list, their HTML and favorite
	 * toggle; an article that is not there closes its page.
	 */
	@Test
	public void menuOpensArticles() {
		MainActivity main = AppHarness.start();
		Activity menu = main.getLocalActivityManager().getCurrentActivity();
		ViewPager pager = (ViewPager) menu.findViewById(R.id.vPager);
		// Ten menu items at eight per page give two pages: 8 and 2.
		assertEquals(2, pager.getAdapter().getCount());
		PageNoView dots = (PageNoView) menu.findViewById(R.id.vPageNo);
		assertEquals(2, dots.getChildCount());
		assertEquals(View.VISIBLE, dots.getVisibility());
		GridView first = grid(pager, 0);
		assertEquals(8, first.getAdapter().getCount());
		assertEquals(2, grid(pager, 1).getAdapter().getCount());
		TextView txtFav = (TextView) menu.findViewById(R.id.txtFav);
		// With no favorites the label carries no count.
		assertEquals(menu.getString(R.string.my_fav), txtFav.getText().toString());

		// Position 3 on the first page opens a single article by id.
		first.performItemClick(null, 3, 3);
		ArticleDetailActivity detail = AppHarness.next(menu);
		assertEquals("交通指南", title(detail));
		String html = shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
		// Packaged images are pointed at files under Memory.imgDir.
		assertTrue(html, html.contains("<img src=\"file://" + Memory.imgDir + "/26cd9b1a351dea02d33d0447a925faff.jpg\"/>"));
		assertTrue(html.contains("从桂林汽车站坐大巴"));
		ToggleView fav = child(detail, ToggleView.class);
		assertFalse(fav.isChecked());
		fav.performClick();
		assertEquals(1, new FavoriteDao().getCount());
		assertEquals(detail.getString(R.string.save_succ), ShadowToast.getTextOfLatestToast());
		// The menu updates its favorites count only on resume, so the group is paused and resumed.
		main.getLocalActivityManager().dispatchPause(false);
		main.getLocalActivityManager().dispatchResume();
		assertEquals(menu.getString(R.string.fav_count, "1"), txtFav.getText().toString());
		// A second click removes the favorite again.
		fav.performClick();
		assertEquals(0, new FavoriteDao().getCount());
		assertEquals(detail.getString(R.string.cancel_save), ShadowToast.getTextOfLatestToast());

		// Position 4 holds several article ids and opens a list.
		first.performItemClick(null, 4, 4);
		ArticleListActivity list = AppHarness.next(menu);
		assertEquals("经典线路", title(list));
		ListView lv = (ListView) list.findViewById(R.id.listView);
		assertEquals("[经典一日游, 遇龙河骑行]", titles(list, R.id.txt));
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
		assertEquals("遇龙河骑行", title(AppHarness.next(list)));

		// An article can be named by local id (int) or server_id (long). An unknown one closes its
		// page.
		assertTrue(Robolectric.buildActivity(ArticleDetailActivity.class, new Intent().putExtra("id", 9999)).setup().get().isFinishing());
		assertTrue(Robolectric.buildActivity(ArticleDetailActivity.class, new Intent().putExtra("server_id", 9999L)).setup().get().isFinishing());
	}

	/** Menu items open by type (1-3: rankings) and by article ids, counted from the page shown, also ids stored as [4001]. */
	@Test
	public void menuItemsOpenByTypeAndPage() {
		Activity menu = AppHarness.start().getLocalActivityManager().getCurrentActivity();
		ViewPager pager = (ViewPager) menu.findViewById(R.id.vPager);
		for (int t = 1; t <= 3; t++) {
			// Position t-1 on the first page opens ranking type t, for t = 1 to 3.
			grid(pager, 0).performItemClick(null, t - 1, t - 1);
			Intent rank = shadowOf(menu).getNextStartedActivity();
			assertEquals(POIRankActivity.class.getName(), rank.getComponent().getClassName());
			assertEquals(t, rank.getIntExtra("type", 0));
		}
		pager.setCurrentItem(1);
		// The id is the position counted across pages: page 1, position 0 is item 8.
		grid(pager, 1).performItemClick(null, 0, 8);
		Intent list = shadowOf(menu).getNextStartedActivity();
		assertEquals(ArticleListActivity.class.getName(), list.getComponent().getClassName());
		// Several ids are passed as comma-separated text.
		assertEquals("4001,4005", list.getStringExtra("article_ids"));
		grid(pager, 1).performItemClick(null, 1, 9);
		assertEquals(4002L, shadowOf(menu).getNextStartedActivity().getLongExtra("server_id", 0));

		DbHelper db = new DbHelper(Memory.currentDbFileName);
		// Wraps every stored id list in brackets, for example 4001 becomes [4001], so the menu
		// must still parse them.
		db.open().execSQL("UPDATE raiders_menu SET article_ids='['||article_ids||']'");
		db.close();
		// Restarted so that the menu reads the changed rows.
		menu = AppHarness.start().getLocalActivityManager().getCurrentActivity();
		GridView first = grid((ViewPager) menu.findViewById(R.id.vPager), 0);
		first.performItemClick(null, 3, 3);
		assertEquals(4001L, shadowOf(menu).getNextStartedActivity().getLongExtra("server_id", 0));
		first.performItemClick(null, 4, 4);
		assertEquals("[经典一日游, 遇龙河骑行]", titles(AppHarness.next(menu), R.id.txt));
	}

	/** Only the images the offline package holds are pointed at it; others keep their address. */
	@Test
	public void onlyPackagedImagesGoLocal() {
		AppHarness.start();
		String html = "<p><img src=\"http://img.travelguide.example/article/4001_1.jpg\"/><img src=\"http://img.travelguide.example/none.jpg\"/></p>";
		assertEquals("<p><img src=\"file://" + Memory.imgDir + "/26cd9b1a351dea02d33d0447a925faff.jpg\"/>"
				+ "<img src=\"http://img.travelguide.example/none.jpg\"/></p>", HtmlParser.replaceImgSrcToLocal(html));
	}

	private static GridView grid(ViewPager pager, int page) {
		// ViewPager child order is not page order. A page is found by its first item id, page × 8.
		for (int i = 0; i < pager.getChildCount(); i++) {
			GridView g = (GridView) pager.getChildAt(i);
			if (g.getAdapter().getItemId(0) == page * 8) {
				return g;
			}
		}
		throw new AssertionError("no page " + page);
	}

	/**
	 * Rows are built through getView, so the result does not depend on which rows are laid out.
	 */
	static String titles(Activity a, int textId) {
		ListView lv = (ListView) a.findViewById(R.id.listView);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			sb.append(i == 0 ? "" : ", ").append(((TextView) row.findViewById(textId)).getText());
		}
		return "[" + sb + "]";
	}

	@SuppressWarnings("unchecked")
	static <T extends View> T child(Activity a, Class<T> cls) {
		// The toggle looked for is a direct child of the TopBar.
		ViewGroup bar = (ViewGroup) a.findViewById(R.id.topbar);
		for (int i = 0; i < bar.getChildCount(); i++) {
			if (cls.isInstance(bar.getChildAt(i))) {
				return (T) bar.getChildAt(i);
			}
		}
		throw new AssertionError("no " + cls.getSimpleName());
	}
}
