package com.ixvozo.toolkit.marketing;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.ixvozo.toolkit.Feature;
import com.ixvozo.toolkit.analytics.Analytics;
import com.ixvozo.toolkit.config.ConfigSource;
import com.ixvozo.toolkit.license.LicenseInfo;

import java.util.List;
import java.util.Map;

/**
 * Reports the install referrer to analytics once, when it carries the campaign (utm) params.
 */
public class MarketingFeature implements Feature {

	private Context context;
	private Map referrerParams;

	public MarketingFeature(Context context, LicenseInfo license, Map referrerParams) {
		// The application context is kept, so no activity or service is held by this feature.
		this.context = context.getApplicationContext();
		this.referrerParams = referrerParams;
	}

	@Override
	public int getId() {
		return 21000;
	}

	@Override
	public void startFeatures(boolean init) {
		SharedPreferences prefs = context.getSharedPreferences("referrer_prefs", Context.MODE_PRIVATE);
		// Once per install: the flag is set only after a report and is never cleared here. Without
		// utm params nothing is reported and the flag stays unset, so a later start can still
		// report.
		if (ReferrerUtils.hasUtmParams(referrerParams) && !prefs.getBoolean("reported", false)) {
			Analytics.trackReferrer(context, ReferrerUtils.getReferrerId(context));
			// commit writes the flag before returning, so a start right after sees it.
			prefs.edit().putBoolean("reported", true).commit();
		}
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
