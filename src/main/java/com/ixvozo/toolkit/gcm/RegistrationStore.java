/*
 * Persists the GCM registration id in private shared preferences together with the app's version
 * code, and hands back an empty id when the stored version no longer matches, which forces a new
 * registration after an app update.
 */
package com.ixvozo.toolkit.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;

import com.ixvozo.toolkit.logging.Logger;

public class RegistrationStore {

	static void saveRegistrationId(Context context, String regId) {
		final SharedPreferences prefs = getPreferences(context);
		int appVersion = getAppVersion(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("registration_id", regId);
		editor.putInt("appVersion", appVersion);
		editor.commit();
	}

	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (NameNotFoundException e) {
			Logger.logError(e);
			return -1;
		}
	}

	static String getRegistrationId(Context context) {
		final SharedPreferences prefs = getPreferences(context);
		String registrationId = prefs.getString("registration_id", "");
		// A missing appVersion defaults to Integer.MIN_VALUE, which matches neither a real version
		// code nor the -1 fallback, so the id is treated as stale.
		if (!registrationId.isEmpty() && (prefs.getInt("appVersion", Integer.MIN_VALUE) != getAppVersion(context))) {
			return "";
		}
		return registrationId;
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(RegistrationStore.class.getName(), Context.MODE_PRIVATE);
	}
}
