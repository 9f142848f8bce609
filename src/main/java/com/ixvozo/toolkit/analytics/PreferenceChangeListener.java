/*
 * Applies a changed "sampleRate" preference to the tracker and ignores every other key. getTracker
 * may build the tracker from the stored id; when none exists, the rate stays stored for
 * configureTracker to read later.
 */
package com.ixvozo.toolkit.analytics;

import android.content.SharedPreferences;

import com.ixvozo.toolkit.logging.Logger;
import com.google.android.gms.analytics.Tracker;

class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
	final AnalyticsModule owner;
	
	PreferenceChangeListener(AnalyticsModule owner) {
		this.owner = owner;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		if("sampleRate".equals(key)){
			try {
				double sampleRate = sharedPreferences.getFloat(key, 100);
				Tracker tracker = Analytics.getTracker(this.owner.context);
				if(tracker != null) {
					tracker.setSampleRate(sampleRate);
				}
			}
			catch (Exception e) {
				Logger.logException(e);
			}
		}
	}
}
