package com.ixvozo.toolkit.license;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.ixvozo.licenseserver.LicenseServer;
import com.ixvozo.toolkit.Feature;
import com.ixvozo.toolkit.ITKSvc;
import com.ixvozo.toolkit.config.AppConfigStore;
import com.ixvozo.toolkit.config.ConfigSource;
import com.ixvozo.toolkit.gcm.GcmFeature;
import com.ixvozo.toolkit.uid.DeviceIdProvider;
import com.ixvozo.toolkit.uid.UidManager;

import java.util.List;

/**
 * Keeps the licence the licence server last answered. The app's start (the EULA accept) asks the
 * server; a GCM message for this feature asks again. Each answer goes to the service as (1000,
 * 1004), which tells every feature.
 */
public class LicenseManager implements Feature {

	/**
	 * Static so getLicense works without the instance; stays null until loadLicense finds a stored
	 * answer.
	 */
	private static LicenseInfo current = null;

	private Context context;

	public LicenseManager(Context context, AppConfigStore store, GcmFeature gcm, UidManager uid) {
		this.context = context.getApplicationContext();
		// Registers with GCM, so a push for feature 7000 reaches handleRequest.
		gcm.addFeature(this);
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences("tk_license", Context.MODE_PRIVATE);
	}

	public static LicenseInfo getLicenseInfo() {
		return current;
	}

	/**
	 * @return null until the licence server has answered once
	 */
	public static LicenseInfo getLicense() {
		return current;
	}

	public void loadLicense() {
		SharedPreferences p = prefs();
		// Validity comes from the stored product alone: 0 gives an invalid licence, any other id a
		// valid one. With no stored key, current goes back to null.
		current = p.contains("product") ? new LicenseInfo(p.getInt("product", 0), p.getInt("product", 0) != 0) : null;
	}

	public boolean isLicenseResolved() {
		return current != null;
	}

	public void reportStart() {
		checkLicense();
	}

	private void checkLicense() {
		int product = LicenseServer.activate(context.getPackageName(), DeviceIdProvider.getDeviceId(context));
		// commit writes to disk before returning, so the answer is kept even if the process ends
		// right after.
		prefs().edit().putInt("product", product).commit();
		loadLicense();
		Bundle b = new Bundle();
		// result is always true, even when the server licensed no product.
		b.putBoolean("result", true);
		// Sent only after current is reloaded, so features told of the change read the new
		// licence.
		ITKSvc.sendMessage(context, 1000, 1004, b);
	}

	@Override
	public int getId() {
		return 7000;
	}

	@Override
	public void handleRequest(Bundle dbuf) {
		// Only command 24002 triggers a new check; -1 stands for a request with no command, and
		// any other command is ignored.
		if (dbuf.getInt("__SAC2", -1) == 24002)
			checkLicense();
	}

	@Override
	public void startFeatures(boolean favorSpeed) {
	}

	@Override
	public void onFeatureAlarm(Bundle dbuf) {
	}

	@Override
	public void onEvents(List dbuf) {
	}

	@Override
	public void onConfigUpdate(ConfigSource g) {
	}

	@Override
	public void onLicenseChanged(LicenseInfo licenseInfo, boolean isAltLicense) {
	}

	@Override
	public void onRecurringTask(LicenseInfo licenseInfo) {
	}

	@Override
	public void onDestroy() {
	}
}
