/*
 * Keeps the app registered with Google Cloud Messaging and routes incoming push messages to other
 * features. Registration is attempted on start, on each recurring task and on messages 24003 and
 * 24004. It runs only when Play Services are available and no valid id is stored; on success the
 * id is saved, the retry state is cleared and every added feature gets a 24001 message carrying
 * it. Failures schedule another attempt with a doubling delay kept in shared preferences, and push
 * messages arriving as 24002 are forwarded by the numeric feature_id they carry.
 */
package com.ixvozo.toolkit.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.SparseArray;

import com.ixvozo.toolkit.ITKSvc;
import com.ixvozo.toolkit.config.ConfigSource;
import com.ixvozo.toolkit.Feature;
import com.ixvozo.toolkit.license.LicenseInfo;
import com.ixvozo.toolkit.logging.Logger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.List;

public class GcmFeature implements Feature {

	private Context appContext;

	// registered features by id
	private SparseArray features = new SparseArray();

	public GcmFeature(Context context) {
		this.appContext = context.getApplicationContext();
	}

	@Override
	public int getId() {
		return 24000;
	}

	@Override
	public void startFeatures(boolean init) {
		registerIfNeeded();
	}

	@Override
	public void handleRequest(Bundle extra) {
		int internalMsgType = -1;
		if (extra != null) {
			try {
				// A missing key yields -1, which falls to the default branch and is only logged.
				internalMsgType = extra.getInt("__SAC2", -1);
			} catch (Exception e) {
				Logger.logError(e); // shouldn't fail
			}
		}
		switch (internalMsgType) {
			// 24002 carries a push message wrapped by the receiver; 24003 and 24004 (the latter
			// sent by scheduleBackoff) both retry registration.
			case 24002:
				onGcmMessage(extra);
				break;
			case 24003:
			case 24004:
				registerIfNeeded();
				break;
			default:
				Logger.logUnknown();
				break;
		}
	}

	@Override
	public void onFeatureAlarm(Bundle extra) {
		// no commands yet
	}

	@Override
	public void onRecurringTask(LicenseInfo license) {
		registerIfNeeded();
	}

	@Override
	public void onLicenseChanged(LicenseInfo licenseInfo, boolean isAltLicense) {
		// ignore
	}

	@Override
	public void onDestroy() {
		// ignore
	}

	@Override
	public void onEvents(List taskClasses) {
		// no tasks
	}

	@Override
	public void onConfigUpdate(ConfigSource currentConfig) {
		// ignore
	}

	private void registerIfNeeded() {
		try {
			if (isPlayServicesAvailable(appContext)) {
				GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(appContext);
				String registrationId = RegistrationStore.getRegistrationId(appContext);
				// Empty means never registered or registered under another app version, since
				// RegistrationStore blanks stale ids.
				if (registrationId.isEmpty()) {
					register(gcm);
				}
			}
		} catch (Exception e) {
			scheduleBackoff();
		}
	}

	/**
	 * tries to register to GCM. notifies the registered features if succeeded.
	 */
	private void register(GoogleCloudMessaging gcm) {
		try {
			String registrationId = gcm.register("GCM_SENDER_ID");

			RegistrationStore.saveRegistrationId(appContext, registrationId);
			clearBackoff();
			notifyFeatures(registrationId);
		} catch (IOException e) {
			Logger.logError(e);
			scheduleBackoff();
		}
	}

	private void clearBackoff() {
		appContext.getSharedPreferences("exp_backoff", Context.MODE_PRIVATE).edit().clear().commit();
	}

	private void scheduleBackoff() {

		SharedPreferences backoffPrefs = appContext.getSharedPreferences("exp_backoff", Context.MODE_PRIVATE);
		// Trace with defaults: successive failures post 120000, 240000, 480000, 960000 and 1920000
		// under __SADM, each time storing the doubled value and a higher count; the sixth failure
		// clears the preferences, so the next cycle starts again at 120000.
		long exp_backoff = backoffPrefs.getLong("exp_backoff", 120000);
		long exp_backoff_retry = backoffPrefs.getLong("exp_backoff_retry", 0);

		// retry with a doubled delay, at most 5 times
		if (exp_backoff_retry < 5) {
			backoffPrefs.edit().putLong("exp_backoff", exp_backoff << 1).commit();
			backoffPrefs.edit().putLong("exp_backoff_retry", exp_backoff_retry + 1).commit();
			Bundle backoffParams = new Bundle();
			backoffParams.putLong("__SADM", exp_backoff);
			// Message 24004 comes back to handleRequest, which calls registerIfNeeded.
			ITKSvc.sendMessage(appContext, 24000, 24004, backoffParams);
		} else {
			clearBackoff();
		}
	}

	protected void onGcmMessage(Bundle gcmMsg) {
		// route the gcm message to the feature whose id is given in feature_id
		Bundle extra = gcmMsg.getBundle("extra");
		try {
			if (extra.containsKey("feature_id")) {
				String idString = extra.getString("feature_id");
				// A non-numeric id throws NumberFormatException, and an id with no added feature
				// makes the lookup null; both end in the catch below and are only logged.
				int id = Integer.parseInt(idString);
				// Marks the bundle as a GCM message so the target feature's handleRequest
				// dispatches it.
				extra.putInt("__SAC2", 24002);
				((Feature)features.get(id)).handleRequest(extra);
			} else {
				Logger.logMessage("no feature_id param in the GCM message");
			}
		} catch (Exception e) {
			Logger.logError(e);
		}
	}

	public void addFeature(Feature feature) {
		if (feature != null) {
			if (features == null) {
				features = new SparseArray();
			}
			// Duplicate ids are ignored, so the first feature added for an id stays.
			if (features.get(feature.getId()) == null) {
				features.append(feature.getId(), feature);
			}
		}
	}

	protected void notifyFeatures(final String registrationId) {
		Bundle extra = new Bundle();
		extra.putString("registration_id", registrationId);
		extra.putInt("__SAC2", 24001);
		for (int i = 0; i < features.size(); i++) {
			// Each feature gets its own copy, so one handler's changes to the bundle do not reach
			// the next.
			Bundle copy = new Bundle(extra);
			((Feature)features.valueAt(i)).handleRequest(copy);
		}
	}

	/**
	 * Checks whether Google Play Services are available on the device, logging the reason if they are not.
	 */
	public static boolean isPlayServicesAvailable(Context context) {
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		if (status != ConnectionResult.SUCCESS) {
			Logger.logMessage("could not register to GCM, error string: " + GooglePlayServicesUtil.getErrorString(status) + ", errorCode: " + status);
			return false;
		}
		return true;
	}

}
