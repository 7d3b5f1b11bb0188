package com.cyberia.ls80;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cyberia.ls80.activity.MainActivity;
import com.cyberia.ls80.data.Memory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import travelserver.TravelServer;

/** The start command (README): the app from its launcher to its first screen, with the travel server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		TravelServer server = AppHarness.server();
		try {
			MainActivity main = AppHarness.start();
			System.out.println("Lushu " + Memory.versionName + ", destination: " + Memory.destName
					+ " (data package v" + Memory.currentDbVer + ")");
			System.out.println("First screen: " + main.getLocalActivityManager().getCurrentId());
			print(main.getWindow().getDecorView());
		} finally {
			server.stop();
		}
	}

	private static void print(View v) {
		// Hidden views are skipped along with all their children.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only one line per view. TextViews with empty text print nothing but their children are
		// still walked.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(((TextView) v).getText());
		} else if (v instanceof ViewPager) {
			System.out.println("pages: " + ((ViewPager) v).getAdapter().getCount());
		} else if (v instanceof AdapterView) {
			System.out.println("items: " + ((AdapterView<?>) v).getCount());
		}
		// Recursion runs whether or not the view printed, so children of pagers and lists are
		// printed too.
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				print(g.getChildAt(i));
			}
		}
	}
}
