package com.ixvozo.toolkit.core;

import android.os.Bundle;

import com.ixvozo.toolkit.Feature;
import com.ixvozo.toolkit.config.ConfigSource;
import com.ixvozo.toolkit.license.LicenseInfo;

import java.util.List;

/**
 * Holds the core's place (id 1500) among the features; it has no commands, tasks or config of its
 * own.
 */
public class CoreFeature implements Feature {

	/**
	 * Messages are dispatched by feature id, so 1500 must stay distinct from the other features'
	 * ids.
	 */
	@Override
	public int getId() {
		return 1500;
	}

	/**
	 * Every callback here is empty; the feature only holds its id.
	 */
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
