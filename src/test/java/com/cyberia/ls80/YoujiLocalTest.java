package com.cyberia.ls80;

import static com.cyberia.ls80.GuideMenuTest.child;
import static com.cyberia.ls80.AppHarness.title;
import static com.cyberia.ls80.GuideMenuTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cyberia.ls80.activity.MainActivity;
import com.cyberia.ls80.activity.OfflineAlertActivity;
import com.cyberia.ls80.activity.youji.YoujiDetailActivity;
import com.cyberia.ls80.activity.youji.YoujiListActivity;
import com.cyberia.ls80.activity.youji.YoujiShortActivity;
import com.cyberia.ls80.data.ArticleDao;
import com.cyberia.ls80.data.FavoriteDao;
import com.cyberia.ls80.data.Memory;
import com.cyberia.ls80.entity.Article;
import com.cyberia.ls80.widget.ToggleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class YoujiLocalTest {

	private MainActivity main;
	private YoujiListActivity list;

	/**
	 * Online mode without network; each test starts from the main screen.
	 */
	@Before
	public void setUp() {
		Memory.isOfflineMode = false;
		Memory.isNetworkEnable = false;
		main = AppHarness.start();
	}

	/**
	 * Idling the main looper lets the list finish the work it posted while starting, before any
	 * assertion.
	 */
	private void openList() {
		main.findViewById(R.id.tab4).performClick();
		list = (YoujiListActivity) main.getLocalActivityManager().getCurrentActivity();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Travel notes: the list and its three filters; the downloaded note opens its HTML, the other its short page, a missing one none. */
	@Test
	public void listFiltersAndOpensNotes() {
		openList();
		assertEquals("阳朔游记", title(list));
		assertEquals("[遇龙河竹筏初体验, 阳朔三日慢游记]", titles(list, R.id.txtTitle));
		ListView lv = (ListView) list.findViewById(R.id.listView);
		// Only the second note shows the state icon; it is the one whose detail opens as HTML
		// below.
		assertEquals(View.GONE, lv.getAdapter().getView(0, null, lv).findViewById(R.id.iconState).getVisibility());
		assertEquals(View.VISIBLE, lv.getAdapter().getView(1, null, lv).findViewById(R.id.iconState).getVisibility());
		// Filter 1 keeps the note with the icon, filter 2 the other one, and 0 shows both again.
		filter(1);
		assertEquals("[阳朔三日慢游记]", titles(list, R.id.txtTitle));
		filter(2);
		assertEquals("[遇龙河竹筏初体验]", titles(list, R.id.txtTitle));
		filter(0);

		YoujiDetailActivity detail = open(1);
		assertEquals("阳朔三日慢游记", title(detail));
		String html = shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("<img src=\"file://" + Memory.imgDir + "/f5c2cd800857004b710a73a0cdf5d88e.jpg\"/>"));

		YoujiShortActivity shortPage = open(0);
		assertEquals("遇龙河竹筏初体验", title(shortPage));
		assertEquals("第一次坐竹筏漂遇龙河，水清得见底。", ((TextView) shortPage.findViewById(R.id.txtBrief)).getText().toString());
		assertEquals(View.VISIBLE, shortPage.findViewById(R.id.firstImg).getVisibility());
		// No note has id 9999, so the short page finishes as soon as it is set up.
		assertTrue(Robolectric.buildActivity(YoujiShortActivity.class, new Intent().putExtra("id", 9999)).setup().get().isFinishing());
	}

	/** Travel notes: favorite and delete, on the detail and on the short page; the list follows. */
	@Test
	public void favoriteAndDeleteOnBoth() {
		openList();
		// Going from the last row down keeps pos valid after each delete; after each pass the list
		// holds pos rows.
		for (int pos = 1; pos >= 0; pos--) {
			Activity page = open(pos);
			ToggleView fav = child(page, ToggleView.class);
			fav.performClick();
			assertEquals(1, new FavoriteDao().getCount());
			fav.performClick();
			assertEquals(0, new FavoriteDao().getCount());
			// Favoriting again before deleting checks that the delete also drops the favorite.
			fav.performClick();
			child(page, Button.class).performClick();
			// The page may finish later than the click, so the test polls isFinishing instead of
			// checking at once.
			AppHarness.waitFor(page::isFinishing);
			assertEquals(page.getString(R.string.del_succeed), ShadowToast.getTextOfLatestToast());
			assertEquals(0, new FavoriteDao().getCount());
			// Pausing and resuming the tab activities, then idling, lets the list reload its rows
			// as on returning to it.
			main.getLocalActivityManager().dispatchPause(false);
			main.getLocalActivityManager().dispatchResume();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(pos, ((ListView) list.findViewById(R.id.listView)).getAdapter().getCount());
		}
		// Both note rows must be gone from the articles, not just from the list.
		assertNull(new ArticleDao().getYoujiByServerId(5001));
		assertNull(new ArticleDao().getYoujiByServerId(5002));
	}

	/** Travel notes in offline mode: "more" and the short page's download ask to go online. */
	@Test
	public void offlineModeAsksToGoOnline() {
		Memory.isOfflineMode = true;
		openList();
		// The list's Button is its "more" button; in offline mode it opens the online alert.
		child(list, Button.class).performClick();
		OfflineAlertActivity alert = AppHarness.next(list);
		assertEquals(list.getString(R.string.youji_online_title), text(alert, R.id.txtTitle));
		YoujiShortActivity shortPage = open(0);
		shortPage.findViewById(R.id.btnDownload).performClick();
		alert = AppHarness.next(shortPage);
		assertEquals(list.getString(R.string.offline_mode_no_youji_download), text(alert, R.id.txtTitle));
		assertEquals(list.getString(R.string.youji_download_need_network), text(alert, R.id.txtMessage));
	}

	/** A note saved after the install (id above the package's last) keeps its remote images; one with a guide article's server id gets its own row. */
	@Test
	public void noteSavedLaterKeepsRemoteImages() {
		// Server id 5003 lies above the packaged notes' ids 5001 and 5002.
		Article a = new Article();
		a.setServerId(5003);
		a.setType(51);
		a.setTitle("西街夜游");
		a.setContent("<p><img src=\"http://img.travelguide.example/youji/5001_1.jpg\"/></p>");
		new ArticleDao().update(a);
		openList();
		// The new note comes first in the list, and its remote image URL stays as saved.
		String html = shadowOf((WebView) open(0).findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("<img src=\"http://img.travelguide.example/youji/5001_1.jpg\"/>"));

		// 4001 is also a guide article's server id; b must still get a row of its own, read back
		// by its id.
		Article b = new Article();
		b.setServerId(4001);
		b.setType(51);
		b.setTitle("漓江夜游");
		new ArticleDao().update(b);
		assertEquals("漓江夜游", new ArticleDao().getItemById(b.getId()).getTitle());
	}

	private void filter(int index) {
		// The filter bar is the first child of the container; its children are the filters in
		// order, with 0 showing all.
		ViewGroup bar = (ViewGroup) ((ViewGroup) list.findViewById(R.id.container)).getChildAt(0);
		bar.getChildAt(index).performClick();
	}

	private <T extends Activity> T open(int pos) {
		ListView lv = (ListView) list.findViewById(R.id.listView);
		// The row view is built fresh from the adapter and passed with pos as both position and
		// id; the page this starts is returned.
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
		return AppHarness.next(list);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
