package com.cyberia.ls80;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyberia.ls80.activity.MainActivity;
import com.cyberia.ls80.activity.PrepareActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import travelserver.TravelServer;

/** Drives the app as its host would: the main looper, the start, the travel server's stand-in. */
public final class AppHarness {

	/** Runs the main looper (and its delayed messages) until the condition holds. */
	public static void waitFor(BooleanSupplier condition) {
		// Wall-clock limit of 20 s. Conditions that never hold fail instead of hanging.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// idleFor moves the looper clock 100 ms so delayed messages fire. The sleep lets
			// background threads move on between steps.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// Runs what the final step posted before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The screen an intent starts, built and resumed. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T build(Intent intent) {
		assertNotNull("no screen started", intent);
		try {
			// The intent must name a component. An implicit intent has none and fails here.
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The screen the activity started last, built from its intent and resumed. */
	public static <T extends Activity> T next(Activity from) {
		// getNextStartedActivity consumes the intent, so each started screen can be followed only
		// once.
		return build(shadowOf(from).getNextStartedActivity());
	}

	/** Launches PrepareActivity and waits until it hands on. */
	public static PrepareActivity launch() {
		final PrepareActivity prepare = Robolectric.buildActivity(PrepareActivity.class).setup().get();
		// Peek, not get, so that next() can still take this intent.
		waitFor(() -> shadowOf(prepare).peekNextStartedActivity() != null);
		return prepare;
	}

	/** Launches PrepareActivity and follows it to MainActivity. */
	public static MainActivity start() {
		return next(launch());
	}

	/** The title the screen's TopBar shows. */
	public static String title(Activity a) {
		// The TopBar's first child must be the title TextView.
		return ((TextView) ((ViewGroup) a.findViewById(R.id.topbar)).getChildAt(0)).getText().toString();
	}

	/** Starts the travel server's stand-in and points the app's hosts at it. */
	public static TravelServer server() throws Exception {
		// Port 0 takes any free port.
		TravelServer server = TravelServer.start(0);
		// Plain http requests to every host go through this proxy to the local server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		return server;
	}
}
