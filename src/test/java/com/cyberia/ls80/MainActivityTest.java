package com.cyberia.ls80;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.cyberia.ls80.activity.MainActivity;
import com.cyberia.ls80.activity.OfflineAlertActivity;
import com.cyberia.ls80.activity.gonglue.MenuActivity;
import com.cyberia.ls80.activity.impression.IndexActivity;
import com.cyberia.ls80.activity.more.FeedbackActivity;
import com.cyberia.ls80.activity.more.MoreActivity;
import com.cyberia.ls80.activity.youji.YoujiListActivity;
import com.cyberia.ls80.data.Memory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() {
		// Memory's fields are static, so each test sets the flags it depends on rather than
		// inheriting them from an earlier test.
		Memory.isOfflineMode = false;
		Memory.isNetworkEnable = false;
	}

	/** The tabs switch their screens; in offline mode the map tab opens OfflineAlertActivity. */
	@Test
	public void tabsSwitchScreens() {
		MainActivity main = AppHarness.start();
		Object[][] tabs = { { R.id.tab1, IndexActivity.class }, { R.id.tab4, YoujiListActivity.class },
				{ R.id.tab5, MoreActivity.class }, { R.id.tab3, MenuActivity.class } };
		for (Object[] tab : tabs) {
			main.findViewById((Integer) tab[0]).performClick();
			// The local activity manager's ids are the tab activities' class names.
			assertEquals(((Class<?>) tab[1]).getName(), main.getLocalActivityManager().getCurrentId());
		}

		// In offline mode the map tab only starts the alert; the current tab stays the last one
		// clicked (MenuActivity).
		Memory.isOfflineMode = true;
		main.findViewById(R.id.tab2).performClick();
		Intent alert = shadowOf(main).getNextStartedActivity();
		assertEquals(OfflineAlertActivity.class.getName(), alert.getComponent().getClassName());
		assertEquals(main.getString(R.string.offline_mode_can_not_use_map), alert.getStringExtra("title"));
		assertEquals(MenuActivity.class.getName(), main.getLocalActivityManager().getCurrentId());
	}

	/** Back once shows the double_back_exit toast, back twice leaves; a tab switch between them starts over. */
	@Test
	public void backTwiceLeaves() {
		MainActivity main = AppHarness.start();
		back(main);
		assertEquals(main.getString(R.string.double_back_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());

		// Switching tabs between two backs starts the count over, so the next back shows the toast
		// again instead of leaving.
		main.findViewById(R.id.tab1).performClick();
		ShadowToast.reset();
		back(main);
		assertEquals(main.getString(R.string.double_back_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());

		ShadowToast.reset();
		back(main);
		assertNull(ShadowToast.getTextOfLatestToast());
		assertTrue(main.isFinishing());
	}

	/** On the third use the bar asks for feedback and opens FeedbackActivity; its close icon hides it; later uses do not ask. */
	@Test
	public void feedbackBarOnThirdUse() {
		// Each start adds one to useTimes; starting from 2, this start is the third use and shows
		// the bar.
		Memory.useTimes = 2;
		MainActivity main = AppHarness.start();
		View bar = main.findViewById(R.id.msgLayout);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(main.getString(R.string.feedback_notice), ((TextView) main.findViewById(R.id.txtMsg)).getText().toString());
		bar.performClick();
		assertEquals(View.GONE, bar.getVisibility());
		assertEquals(FeedbackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// Reset to 2 so this second start is again the third use.
		Memory.useTimes = 2;
		main = AppHarness.start();
		bar = main.findViewById(R.id.msgLayout);
		assertEquals(View.VISIBLE, bar.getVisibility());
		main.findViewById(R.id.iconNotiClose).performClick();
		assertEquals(View.GONE, bar.getVisibility());

		// No reset this time: 3 becomes 4, and the bar only asks on the third use.
		main = AppHarness.start();
		assertEquals(4, Memory.useTimes);
		assertEquals(View.GONE, main.findViewById(R.id.msgLayout).getVisibility());
	}

	private static void back(MainActivity main) {
		// Both the key down and the key up are sent, as a real key press would send them.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
