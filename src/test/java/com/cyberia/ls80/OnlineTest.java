package com.cyberia.ls80;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.cyberia.ls80.activity.MainActivity;
import com.cyberia.ls80.activity.more.FeedbackActivity;
import com.cyberia.ls80.activity.youji.YoujiDetailActivity;
import com.cyberia.ls80.activity.youji.YoujiListActivity;
import com.cyberia.ls80.activity.youji.YoujiOnlineListActivity;
import com.cyberia.ls80.data.ArticleDao;
import com.cyberia.ls80.data.Memory;
import com.cyberia.ls80.entity.Article;
import com.cyberia.ls80.http.HttpData;
import com.cyberia.ls80.http.HttpResult;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import travelserver.TravelServer;

@RunWith(RobolectricTestRunner.class)
public class OnlineTest {

	private TravelServer server;

	@Before
	public void setUp() throws Exception {
		server = AppHarness.server();
		Memory.isOfflineMode = false;
		Memory.isNetworkEnable = true;
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // a finger, not a D-pad: no selected row
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Online notes page after page; a note downloads, is kept on leaving, refreshes the phone's list and reopens from the
	 * phone; no network says so, and the list starts at page one once the network is back.
	 */
	@Test
	public void onlineNotes() {
		MainActivity main = AppHarness.start();
		main.findViewById(R.id.tab4).performClick();
		YoujiListActivity local = (YoujiListActivity) main.getLocalActivityManager().getCurrentActivity();
		moreButton(local).performClick();
		YoujiOnlineListActivity online = AppHarness.next(local);
		final ListView list = (ListView) online.findViewById(R.id.listView);
		// The first page holds 20 notes plus one row that is not a note.
		AppHarness.waitFor(() -> list.getAdapter().getCount() == 20 + 1);
		// Only one page request has been made so far.
		assertEquals(1, count("/youji/get_hottest_by_spots.smpauth"));
		// Selecting the last row makes the list load the next page, which brings it to 25 notes.
		list.setSelection(list.getAdapter().getCount() - 1);
		AppHarness.waitFor(() -> list.getAdapter().getCount() == 25 + 1);
		// Position 24 is the 25th note, server id 5025.
		Article note = (Article) list.getAdapter().getItem(24);
		assertEquals(5025, note.getServerId());

		click(list, 24);
		ActivityController<YoujiDetailActivity> detail = controller(online);
		AppHarness.waitFor(() -> html(detail.get()) != null);
		assertTrue(html(detail.get()).contains("在阳朔月亮山的第25天，山水如画。"));
		// Leaving the detail screen stores the note and shows the sync toast, so the checks below
		// need destroy to have run.
		detail.pause().stop().destroy();
		assertEquals(getString(R.string.youji_sync_to_local), ShadowToast.getTextOfLatestToast());
		Article saved = new ArticleDao().getYoujiByServerId(5025);
		assertEquals("阳朔游记25：月亮山", saved.getTitle());
		assertEquals("在阳朔月亮山的第25天", saved.getSimpleDisc());

		// Running the main looper's pending work lets the phone's list refresh before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		ListView localList = (ListView) local.findViewById(R.id.listView);
		assertEquals("阳朔游记25：月亮山", ((Article) localList.getAdapter().getItem(0)).getTitle());
		click(localList, 0);
		YoujiDetailActivity fromPhone = AppHarness.next(local);
		assertTrue(html(fromPhone).contains("在阳朔月亮山的第25天，山水如画。"));
		// Reopening from the phone reads the stored note, so the detail was fetched from the
		// server only once.
		assertEquals(1, count("/youji/get.smpauth"));

		// With the network off, opening the online list shows the unreliable-network toast.
		Memory.isNetworkEnable = false;
		moreButton(local).performClick();
		ListView later = (ListView) AppHarness.next(local).findViewById(R.id.listView);
		assertEquals(getString(R.string.network_unreliable), ShadowToast.getTextOfLatestToast());
		Memory.isNetworkEnable = true;
		// Once the network is back, selecting the top loads from page one again: 20 notes, the
		// first being 5001.
		later.setSelection(0);
		AppHarness.waitFor(() -> later.getAdapter().getCount() == 20 + 1);
		assertEquals(5001, ((Article) later.getAdapter().getItem(0)).getServerId());
	}

	/** Feedback sends idea, nickname and level and says done, with a nickname or without one; with no server it says the network failed. */
	@Test
	public void feedback() {
		MainActivity main = AppHarness.start();
		main.findViewById(R.id.tab5).performClick();
		Activity more = main.getLocalActivityManager().getCurrentActivity();
		more.findViewById(R.id.moreItem4).performClick();
		FeedbackActivity screen = AppHarness.next(more);
		((EditText) screen.findViewById(R.id.inputAdvise)).setText("竹筏很好玩");
		EditText name = (EditText) screen.findViewById(R.id.inputName);
		screen.findViewById(R.id.radio1).performClick();
		// The submit button is found by its text among the top bar's children.
		Button submit = find((ViewGroup) screen.findViewById(R.id.topbar), getString(R.string.submit));
		submit.performClick();
		AppHarness.waitFor(() -> getString(R.string.feedback_submit_done).equals(ShadowToast.getTextOfLatestToast()));
		Map<String, String> sent = server.feedbacks().get(0);
		assertEquals("竹筏很好玩", sent.get("idea"));
		// With the name field left empty, nickname is sent as an empty string. radio1 is sent as
		// level "2".
		assertEquals("", sent.get("nickname"));
		assertEquals("2", sent.get("level"));
		assertEquals("1", sent.get("spot_id"));

		// The toast is reset so that the next wait needs a new done toast and cannot pass on the
		// first one.
		ShadowToast.reset();
		name.setText("小明");
		submit.performClick();
		AppHarness.waitFor(() -> getString(R.string.feedback_submit_done).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("小明", server.feedbacks().get(1).get("nickname"));

		// With the server stopped, the send fails and the network-failure toast appears.
		server.stop();
		submit.performClick();
		AppHarness.waitFor(() -> "网络不给力，请稍后再试。".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** An error answer (unknown note) is not a success and carries errno and err; no answer at all is no success either. */
	@Test
	public void errorAnswer() {
		HttpResult r = HttpData.getYoujiDetail(9999);
		assertFalse(r.isSuccess());
		assertEquals("404", r.getErrNo());
		assertEquals("not found", r.getErrorInfo());
		// After stop, even a note that exists gives no success, because there is no answer at all.
		server.stop();
		assertFalse(HttpData.getYoujiDetail(5001).isSuccess());
	}

	private long count(String path) {
		// Counts the exact path matches among all requests the server saw.
		return server.requests().stream().filter(path::equals).count();
	}

	private static String getString(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	private static String html(Activity a) {
		WebView web = (WebView) a.findViewById(R.id.webView);
		// Gives null until the activity has loaded data into the WebView, so waitFor can poll it.
		return shadowOf(web).getLastLoadDataWithBaseURL() == null ? null : shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	private static void click(ListView list, int pos) {
		// The row view is built from the adapter, so it need not be laid out. The position is
		// passed as both position and id.
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
	}

	private static ActivityController<YoujiDetailActivity> controller(Activity from) {
		return Robolectric.buildActivity(YoujiDetailActivity.class, shadowOf(from).getNextStartedActivity()).setup();
	}

	private static Button moreButton(Activity a) {
		// The more button's text is the string padded with one space on each side.
		return find((ViewGroup) a.findViewById(R.id.topbar), " " + getString(R.string.more) + " ");
	}

	private static Button find(ViewGroup g, String text) {
		for (int i = 0; i < g.getChildCount(); i++) {
			View v = g.getChildAt(i);
			if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
				return (Button) v;
			}
		}
		throw new AssertionError("no button " + text);
	}
}
