package com.cyberia.ls80;

import static com.cyberia.ls80.GuideMenuTest.child;
import static com.cyberia.ls80.AppHarness.title;
import static com.cyberia.ls80.YoujiLocalTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.cyberia.ls80.activity.LushuApp;
import com.cyberia.ls80.activity.MainActivity;
import com.cyberia.ls80.activity.OfflineAlertActivity;
import com.cyberia.ls80.activity.UrlActivity;
import com.cyberia.ls80.activity.more.FeedbackActivity;
import com.cyberia.ls80.activity.more.SettingActivity;
import com.cyberia.ls80.data.Memory;
import com.cyberia.ls80.widget.ToggleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import travelserver.TravelServer;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {

	private Activity more;

	@Before
	public void setUp() {
		Memory.isOfflineMode = false;
		// With network on, the web entries open their pages unless a test turns it off.
		Memory.isNetworkEnable = true;
		MainActivity main = AppHarness.start();
		main.findViewById(R.id.tab5).performClick();
		more = main.getLocalActivityManager().getCurrentActivity();
	}

	private <T extends Activity> T open(int item) {
		more.findViewById(item).performClick();
		return AppHarness.next(more);
	}

	/** More: the four entries; without network the two web pages say so; UrlActivity loads its url under its title. */
	@Test
	public void entriesOpenTheirScreens() {
		// Without network, items 2 and 3 each show one toast and start nothing, which makes 2
		// toasts.
		Memory.isNetworkEnable = false;
		more.findViewById(R.id.moreItem2).performClick();
		more.findViewById(R.id.moreItem3).performClick();
		assertEquals(more.getString(R.string.network_unreliable), ShadowToast.getTextOfLatestToast());
		assertEquals(2, ShadowToast.shownToastCount());
		assertNull(shadowOf(more).getNextStartedActivity());

		Memory.isNetworkEnable = true;
		UrlActivity web = open(R.id.moreItem2);
		assertEquals(more.getString(R.string.more_gonglue), title(web));
		assertEquals("http://www.travelguide.example/guide.raiders_for_android",
				shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
		assertEquals(more.getString(R.string.setting), title(open(R.id.moreItem1)));
		assertEquals(more.getString(R.string.suggestion), title(open(R.id.moreItem4)));
	}

	/** Offline mode web pages: the alert's cancel keeps offline mode, "switch to online" ends it and the page opens. */
	@Test
	public void offlineAlertCancelsOrSwitchesOnline() {
		Memory.isOfflineMode = true;
		OfflineAlertActivity alert = open(R.id.moreItem2);
		assertEquals(more.getString(R.string.offline_mode_no_more_gl), text(alert, R.id.txtTitle));
		assertEquals(more.getString(R.string.mode_gl_need_network), text(alert, R.id.txtMessage));
		alert.findViewById(R.id.btnCancel).performClick();
		assertTrue(alert.isFinishing());
		assertTrue(Memory.isOfflineMode);

		alert = open(R.id.moreItem3);
		assertEquals(more.getString(R.string.offline_mode_no_more_app), text(alert, R.id.txtTitle));
		// btnSetting ends offline mode and closes the alert; the same entry then opens the page.
		alert.findViewById(R.id.btnSetting).performClick();
		assertTrue(alert.isFinishing());
		assertFalse(Memory.isOfflineMode);
		UrlActivity web = open(R.id.moreItem3);
		assertEquals(more.getString(R.string.app_recommend), title(web));
		assertEquals("http://www.travelguide.example/guide.recommended_for_android",
				shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	/** Setting: the offline mode toggle is saved and read back on the next start. */
	@Test
	public void offlineModeSettingIsKept() {
		SettingActivity setting = open(R.id.moreItem1);
		ToggleView toggle = (ToggleView) setting.findViewById(R.id.toggleBtn);
		assertFalse(toggle.isChecked());
		toggle.performClick();
		assertTrue(Memory.isOfflineMode);
		// The in-memory flag is reversed before reloading, so the assert sees the stored value,
		// not the value left by the click.
		Memory.isOfflineMode = false;
		((LushuApp) setting.getApplication()).loadSharedPreferences();
		assertTrue(Memory.isOfflineMode);

		setting = open(R.id.moreItem1);
		toggle = (ToggleView) setting.findViewById(R.id.toggleBtn);
		assertTrue(toggle.isChecked());
		toggle.performClick();
		Memory.isOfflineMode = true;
		((LushuApp) setting.getApplication()).loadSharedPreferences();
		assertFalse(Memory.isOfflineMode);
	}

	/** Feedback: no idea or no level only toasts and sends nothing; offline mode asks to go online. */
	@Test
	public void feedbackChecks() throws Exception {
		// The server is stopped in finally, even when an assert fails.
		TravelServer server = AppHarness.server();
		try {
			FeedbackActivity feedback = open(R.id.moreItem4);
			Button submit = child(feedback, Button.class);
			// An empty idea is checked before the level, so each click shows the toast for the
			// first missing field.
			submit.performClick();
			assertEquals(feedback.getString(R.string.toast_feedback_no_idea), ShadowToast.getTextOfLatestToast());
			((EditText) feedback.findViewById(R.id.inputAdvise)).setText("地图很好用");
			submit.performClick();
			assertEquals(feedback.getString(R.string.toast_feedback_no_level), ShadowToast.getTextOfLatestToast());

			Memory.isOfflineMode = true;
			submit.performClick();
			OfflineAlertActivity alert = AppHarness.next(feedback);
			assertEquals(feedback.getString(R.string.offline_mode_no_feedback), text(alert, R.id.txtTitle));
			assertEquals(feedback.getString(R.string.feedback_need_network), text(alert, R.id.txtMessage));

			// None of the three submits reached the server.
			assertTrue(server.feedbacks().isEmpty());
		} finally {
			server.stop();
		}
	}
}
