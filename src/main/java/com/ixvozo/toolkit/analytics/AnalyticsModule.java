/*
 * Plugs analytics into the host's feature system under id 10000. The constructor reads the tracker
 * id, the demographic flag and the sample rate from config, saves the rate once and registers a
 * preference listener. startFeatures creates the tracker on the first invocation, or whenever no
 * id is stored, and then flushes queued hits. handleRequest action 10001 also flushes the queue.
 * onConfigUpdate reapplies the demographic flag, and onDestroy unregisters the listener.
 */
package com.ixvozo.toolkit.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.ixvozo.toolkit.Feature;
import com.ixvozo.toolkit.config.AppConfigStore;
import com.ixvozo.toolkit.config.ConfigSource;
import com.ixvozo.toolkit.logging.Logger;
import com.ixvozo.toolkit.license.LicenseInfo;

import java.util.List;

public class AnalyticsModule implements Feature {

	private String trackerId;
	/**
	 * Kept in a field because SharedPreferences holds its listeners only weakly, so an
	 * unreferenced listener could be collected.
	 */
	private SharedPreferences.OnSharedPreferenceChangeListener prefsChangeListener = new PreferenceChangeListener(this);
	private boolean useDemographicData;
	LicenseInfo license;
	Context context;
	
	@Override
	public int getId() {
		return 10000;
	}

	@Override
	public void handleRequest(Bundle command) {
		// Stays -1 when the command is null, lacks the key, or cannot be read; only 10001 does
		// anything.
		int action = -1;
		try {
			if(command != null) {
				action = command.getInt("__SAC2", -1);
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
		
		switch (action) {
		case 10001:
			Analytics.sendPendingHits(this.context);
			break;
		};
	}

	@Override
	public void onFeatureAlarm(Bundle alarm) {}

	@Override
	public void onRecurringTask(LicenseInfo license) {}

	@Override
	public void onLicenseChanged(LicenseInfo license, boolean isAltLicense) {}

	@Override
	public void onEvents(List classes) {
		classes.add(AnalyticsComponent.class);
	}

	public AnalyticsModule(Context context, LicenseInfo license, AppConfigStore config)
	{
		this.license = license;
		try
		{
			this.context = context.getApplicationContext();
			this.trackerId = config.getString(10000, "ganalytics", null);
			this.useDemographicData = config.getBoolean(10000, "isUseDemographicData", false);
			SharedPreferences prefs = context.getSharedPreferences("tkgaprefs", Context.MODE_PRIVATE);
			// The rate is seeded only once, so a later config value never overwrites the stored
			// one; a config rate of 150 is stored as 100.
			if(!prefs.contains("sampleRate")) {
				float sampleRate = (float)config.getDouble(10000, "sampleRate", 100.0);
				// Out-of-range or NaN rates fall back to 100
				if(!(sampleRate >= 0) || !(sampleRate <= 100)) {
					sampleRate = 100;
				}
				prefs.edit().putFloat("sampleRate", sampleRate).commit();
			}
			// Registered after the seed write, so the listener does not fire for that write.
			prefs.registerOnSharedPreferenceChangeListener(this.prefsChangeListener);
		}
		catch (Exception e)
		{
			Logger.logException(e);
		}
	}
	
	@Override
	public void onDestroy() {
		SharedPreferences prefs = this.context.getSharedPreferences("tkgaprefs", Context.MODE_PRIVATE);
		prefs.unregisterOnSharedPreferenceChangeListener(prefsChangeListener);		
	}
	
	private void initTracker() {
		Analytics.initialize(context, trackerId, useDemographicData);
	}
	@Override
	public void startFeatures(boolean isFirstInvocation) {
		// Analytics.initialize does nothing when a tracker already exists, so a repeat call here
		// is harmless.
		if(isFirstInvocation || Analytics.isTrackerMissing(this.context)) {
			this.initTracker();
		}
		Analytics.sendPendingHits(this.context);
	}
	@Override
	public void onConfigUpdate(ConfigSource config) {
		this.useDemographicData = config.getBoolean(10000, "isUseDemographicData", false);
		// Stores the flag and applies it to a tracker that already exists.
		Analytics.setAdvertisingIdCollection(this.context, this.useDemographicData);
	}

}
