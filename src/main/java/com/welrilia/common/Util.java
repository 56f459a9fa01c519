/*
 * Static helpers over the default shared preferences, plus a one-button alert dialog.
 */
package com.welrilia.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceManager;

public class Util {

	//저장된 값, 없으면 null
	public static String loadSharedPreferences(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
	}

	/**
	 * commit writes synchronously, so a loadSharedPreferences call made right afterwards sees the
	 * new value.
	 */
	public static void saveSharedPreferences_string(Context context, String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
	}

	public static void showDialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {
		// The only button is the positive one, and it runs the given listener; the dialog is shown
		// at once.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton("확인", listener).show();
	}
}
