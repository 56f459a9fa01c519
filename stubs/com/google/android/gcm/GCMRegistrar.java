/* Stand-in for the GCM client and server: register() hands a new id (an error if gcm.offline) to the app's GCMIntentService. */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public final class GCMRegistrar {

	static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

	/**
	 * Empty here; the GCM client throws when the device lacks GCM support.
	 */
	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	public static String getRegistrationId(Context context) {
		return context.getSharedPreferences("gcm", Context.MODE_PRIVATE).getString("regId", "");
	}

	static void setRegistrationId(Context context, String regId) {
		context.getSharedPreferences("gcm", Context.MODE_PRIVATE).edit().putString("regId", regId).commit();
	}

	public static void register(Context context, String... senderIds) {
		Intent intent = new Intent(ACTION_REGISTRATION).setClassName(context, context.getPackageName() + ".GCMIntentService");
		// Starts the app's service directly with a random id; the GCM client asks Google's servers
		// for one.
		context.startService(Boolean.getBoolean("gcm.offline") ? intent.putExtra("error", "SERVICE_NOT_AVAILABLE")
				: intent.putExtra("registration_id", UUID.randomUUID().toString()));
	}
}
