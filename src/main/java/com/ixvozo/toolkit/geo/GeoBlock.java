/*
 * Reads the network country code from the telephony service, both to tell whether the device is on
 * a Chinese network and to shut the service down on networks in a fixed list of countries. The
 * shutdown check runs five seconds after scheduling, on the main thread.
 */
package com.ixvozo.toolkit.geo;

import android.app.Service;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixvozo.toolkit.logging.Logger;

public class GeoBlock {

	public static boolean isInChina(Context context) {
		boolean result = false;
		try {
			TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			// Any failure, such as a missing telephony service, leaves the result false.
			String countryIso = manager.getNetworkCountryIso().toLowerCase();
			if (!TextUtils.isEmpty(countryIso)) {
				result = "cn".equals(countryIso);
			}
		} catch (Exception e) {
			Logger.logError(e);
		}
		return result;
	}

	public static void scheduleCountryCheck(Service service) {
		try {
			Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(new DelayedGeoCheck(service), 5000);
		} catch (Exception e) {
			Logger.logError(e);
		}
	}

	static void blockIfRestricted(Service service) {
		String[] countriesToBlock = {"cu", "ir", "kp", "sy", "sd"};

		String countryIso = null;
		try {
			TelephonyManager tm = (TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE);

			countryIso = tm.getNetworkCountryIso().toLowerCase();
		} catch (Exception e) {
			Logger.logMessage("Fail on starting TelephonyManager. Error: " + e.getMessage());
		}
		// Null when the lookup failed, empty on devices with no network country; either way
		// nothing is blocked.
		if (TextUtils.isEmpty(countryIso)) {
			return;
		}

		// On a match the user is shown a notice, then the service is stopped and its process
		// killed.
		for (int i = 0; i < countriesToBlock.length; i++) {
			if (countryIso.equals(countriesToBlock[i])) {
				Toast.makeText(service.getApplicationContext(), "Example Security App is not supported in the following countries:\n" +
						"Cuba, Iran, North Korea, Sudan, and Syria.", Toast.LENGTH_LONG).show();
				try {
					Thread.sleep(1000);
					service.stopSelf();
					android.os.Process.killProcess(android.os.Process.myPid());
				} catch (Exception e) {
					Logger.logError(e);
				}
				return;
			}
		}
	}
}
