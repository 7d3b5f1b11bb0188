package com.cyberia.ls80;

import android.view.View;
import android.view.ViewGroup;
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
			print(main.getWindow().getDecorView(), "");
		} finally {
			server.stop();
		}
	}

	private static void print(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(indent + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				print(g.getChildAt(i), indent);
			}
		}
	}
}
