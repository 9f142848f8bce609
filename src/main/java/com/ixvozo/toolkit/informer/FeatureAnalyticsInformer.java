package com.ixvozo.toolkit.informer;

import android.content.Context;
import android.os.Bundle;

import com.ixvozo.toolkit.Feature;
import com.ixvozo.toolkit.analytics.Analytics;
import com.ixvozo.toolkit.config.AppConfigStore;
import com.ixvozo.toolkit.config.ConfigSource;
import com.ixvozo.toolkit.license.LicenseInfo;
import com.ixvozo.toolkit.task.ServerConfig;
import com.ixvozo.toolkit.uid.UidManager;

import java.util.List;

/**
 * Reports each licence answer to analytics: valid or not, with the product id.
 */
public class FeatureAnalyticsInformer implements Feature {

	private Context context;

	public FeatureAnalyticsInformer(Context context, LicenseInfo license, AppConfigStore store, ServerConfig serverConfig, UidManager uidManager) {
		// The application context is kept, so the feature keeps no activity or service alive.
		this.context = context.getApplicationContext();
	}

	@Override
	public int getId() {
		// The feature id; it must not clash with the ids of the other features.
		return 11000;
	}

	@Override
	public void onLicenseChanged(LicenseInfo licenseInfo, boolean isAltLicense) {
		// Reports the licence passed in, which must not be null. A licence loaded from storage is
		// invalid only with product 0, so not_valid usually goes out with 0.
		Analytics.trackEvent(context, "license", licenseInfo.isValid() ? "valid" : "not_valid", null, licenseInfo.productId);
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
	public void onRecurringTask(LicenseInfo licenseInfo) {
	}

	@Override
	public void onDestroy() {
	}
}
