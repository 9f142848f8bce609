package com.ixvozo.toolkit.uid;

import android.content.Context;
import android.os.Bundle;

import com.ixvozo.toolkit.Feature;
import com.ixvozo.toolkit.config.ConfigSource;
import com.ixvozo.toolkit.license.LicenseInfo;

import java.util.List;
import java.util.UUID;

/**
 * Gives the installation a random id on first run and keeps it, for server requests.
 */
public class UidManager implements Feature {

	private Context context;

	public UidManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public void initialize() {
		// Only when no id is stored, so the id stays the same across runs until the app data is
		// cleared.
		if (DeviceIdProvider.getDeviceId(context) == null) {
			// commit writes the id to disk before initialize returns.
			DeviceIdProvider.prefs(context).edit().putString("uid", UUID.randomUUID().toString()).commit();
		}
	}

	@Override
	public int getId() {
		return 19000;
	}

	@Override
	public void startFeatures(boolean init) {
	}

	@Override
	public void onFeatureAlarm(Bundle alarm) {
	}

	@Override
	public void handleRequest(Bundle request) {
	}

	@Override
	public void onEvents(List taskClasses) {
	}

	@Override
	public void onConfigUpdate(ConfigSource config) {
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
