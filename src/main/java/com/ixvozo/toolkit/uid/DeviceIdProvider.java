package com.ixvozo.toolkit.uid;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the installation id that UidManager keeps.
 */
public class DeviceIdProvider {

	static SharedPreferences prefs(Context context) {
		// UidManager writes through this same method, so the reader and the writer always use one
		// file.
		return context.getApplicationContext().getSharedPreferences("tk_uid", Context.MODE_PRIVATE);
	}

	/**
	 * @return null until UidManager has made the id
	 */
	public static String getDeviceId(Context context) {
		return prefs(context).getString("uid", null);
	}
}
