package com.cyberia.ls80;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.cyberia.ls80.activity.MainActivity;
import com.cyberia.ls80.activity.MsgService;
import com.cyberia.ls80.activity.UrlActivity;
import com.cyberia.ls80.data.Memory;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import travelserver.TravelServer;

@RunWith(RobolectricTestRunner.class)
public class MsgServiceTest {

	private TravelServer server;
	private MainActivity main;
	private final List<ServiceController<MsgService>> services = new ArrayList<ServiceController<MsgService>>();
	private final List<Thread> threads = new ArrayList<Thread>();

	@Before
	public void setUp() throws Exception {
		server = AppHarness.server();
		main = AppHarness.start();
		// Set after start.
		Memory.isOfflineMode = false;
	}

	/** Stops the services and ends their sleeping threads (each runs out its round first). */
	@After
	public void tearDown() throws Exception {
		// Threads may sleep between rounds. Interrupt wakes them; join waits up to 20 s for each
		// to finish its round.
		for (ServiceController<MsgService> s : services) {
			s.destroy();
		}
		for (Thread t : threads) {
			t.interrupt();
			t.join(20000);
		}
		server.stop();
	}

	/** A new notice shows in the bar (click opens its link) when the app is in front, as a notification when not; never twice. */
	@Test
	public void notice() throws Exception {
		String link = "http://m.travelguide.example/notice/1";
		server.setNotice("漓江音乐节开幕", link);
		// With the app in front a notice shows in the bar; with another app in front it shows as a
		// notification.
		front(true);
		start();
		final View bar = main.findViewById(R.id.msgLayout);
		AppHarness.waitFor(() -> bar.getVisibility() == View.VISIBLE);
		assertEquals("漓江音乐节开幕", ((TextView) main.findViewById(R.id.txtMsg)).getText().toString());
		bar.performClick();
		Intent url = shadowOf(main).getNextStartedActivity();
		assertEquals(UrlActivity.class.getName(), url.getComponent().getClassName());
		assertEquals(link, url.getStringExtra("url"));
		assertEquals(View.GONE, bar.getVisibility());

		// A second service sees the same notice. Once its message thread is asleep, its round is
		// over and the bar has stayed hidden.
		Thread again = start().get(0);
		AppHarness.waitFor(() -> sleeping(again));
		assertEquals(View.GONE, bar.getVisibility());

		front(false);
		server.setNotice("西街封路通知", link);
		start();
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		AppHarness.waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("西街封路通知", n.tickerText.toString());
		assertEquals(View.GONE, bar.getVisibility());
		// Each of the three started services asked for the interval once.
		assertEquals(3, server.requests().stream().filter("/guide.interval"::equals).count());

		// Destroying this service kills the process. It is removed so tearDown does not destroy it
		// again.
		services.remove(0).destroy();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	/** Install report once (with a new cid) and a stay report when the app leaves the front: kept in log.txt offline, sent and dropped online. */
	@Test
	public void reports() throws Exception {
		Memory.isOfflineMode = true;
		front(false);
		// Index 1 is the report thread.
		final Thread reporter = start().get(1);
		final File log = new File(Memory.reportDir, "log.txt");
		// The service threads are real threads, not looper tasks, so wall-clock time is polled, up
		// to 40 s.
		long end = System.currentTimeMillis() + 40000;
		while (!(log.exists() && sleeping(reporter))) {
			assertTrue("no report round", System.currentTimeMillis() < end);
			Thread.sleep(200);
		}
		// Runs main-thread work the round posted before cid is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(Memory.cid.isEmpty());
		assertEquals(Memory.cid, PreferenceManager.getDefaultSharedPreferences(app()).getString("cid", ""));
		JSONArray kept = new JSONArray(read(log));
		assertEquals(2, kept.length());
		assertReport(kept.getJSONObject(0), "sph_load");
		assertReport(kept.getJSONObject(1), "sph_stay");
		assertTrue(server.reports().isEmpty());

		Memory.isOfflineMode = false;
		// The interrupt wakes the reporter from its sleep so it runs its next round at once, now
		// online.
		reporter.interrupt();
		AppHarness.waitFor(() -> server.reports().size() == 1 && sleeping(reporter));
		JSONArray sent = new JSONArray(server.reports().get(0));
		assertEquals(2, sent.length());
		assertReport(sent.getJSONObject(0), "sph_load");
		assertReport(sent.getJSONObject(1), "sph_stay");
		// After the send the log keeps an empty array.
		assertEquals("[]", read(log));
	}

	/** On a phone without a mobile radio the service starts, online through wifi. */
	@Test
	public void wifiOnly() {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null mobile info stands for a phone without a mobile radio.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		Memory.isNetworkEnable = false;
		start();
		assertTrue(Memory.isNetworkEnable);
	}

	private static void assertReport(JSONObject report, String xt) throws Exception {
		assertEquals(xt, report.getString("xt"));
		assertEquals(Memory.cid, report.getString("cid"));
		assertEquals(1, report.getLong("dest_id"));
	}

	/** Creates a MsgService; its message and report threads. */
	private List<Thread> start() {
		ServiceController<MsgService> s = Robolectric.buildService(MsgService.class).create();
		services.add(s);
		List<Thread> t = new ArrayList<Thread>();
		// The threads are read by field name; renaming these fields in MsgService breaks the test.
		t.add((Thread) ReflectionHelpers.getField(s.get(), "msgPushThread"));
		t.add((Thread) ReflectionHelpers.getField(s.get(), "reportThread"));
		threads.addAll(t);
		return t;
	}

	/** the thread is done with its round and sleeps (or waits for the network) until the next */
	private static boolean sleeping(Thread t) {
		StackTraceElement[] stack = t.getStackTrace();
		// A thread counts as sleeping only in TIMED_WAITING with a sleep or wait method at the top
		// of its stack.
		return t.getState() == Thread.State.TIMED_WAITING && stack.length > 0 && stack[0].getMethodName().matches("sleep.*|wait.*");
	}

	/** The app (or another one) is the top of the running task. */
	private static void front(boolean app) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// Any package other than the app's own one puts the app in the background.
		task.topActivity = new ComponentName(app ? app().getPackageName() : "com.android.launcher", "Home");
		ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setTasks(Collections.singletonList(task));
	}

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}
}
