package com.cyberia.ls80;

import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** A fix for the host: lets LocalActivityManager start the tabs' activities on SDK 35 under Robolectric. */
@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {
	/**
	 * Always answering false makes every intent an ordinary activity start, so the SDK-sandbox
	 * branch is never taken.
	 */
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
