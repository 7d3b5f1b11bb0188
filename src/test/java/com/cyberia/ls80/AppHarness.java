package com.cyberia.ls80;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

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
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The screen the activity started last, built from its intent and resumed. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) {
		final Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Launches PrepareActivity and follows it to MainActivity. */
	public static MainActivity start() {
		final PrepareActivity prepare = Robolectric.buildActivity(PrepareActivity.class).setup().get();
		waitFor(() -> shadowOf(prepare).peekNextStartedActivity() != null);
		return next(prepare);
	}

	/** Starts the travel server's stand-in and points the app's hosts at it. */
	public static TravelServer server() throws Exception {
		TravelServer server = TravelServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		return server;
	}
}
