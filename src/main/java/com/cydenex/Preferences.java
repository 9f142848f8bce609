/*
 * Shows the preference screen loaded from R.xml.preferences, styled to match
 * AppSettings.currentTheme. The activity registers itself on the default shared preferences. When
 * "theme_setting" changes, it maps the stored value to a short label and sends a ThemeChanged
 * event to Tracker.
 */
package com.cydenex;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.Window;

import com.cydenex.util.AppSettings;
import com.ixvozo.toolkit.analytics.Tracker;

public class Preferences extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	Tracker.trackAction(this, "ACTION_PREFERENCE_SCREEN_DISPLAYED");
    	// The theme has to be chosen before super.onCreate and before the preference views exist.
    	// If currentTheme matches none of the four values, the activity's default theme stays. The
    	// two holo values are compared ignoring case, the other two exactly.
    	if (AppSettings.currentTheme.equals(AppSettings.themeLight)) {
			setTheme(R.style.Theme_Light2); 
		}else if (AppSettings.currentTheme.equals(AppSettings.themeDark)) {
			setTheme(R.style.Theme_Dark2); 
		}else if (AppSettings.currentTheme.equalsIgnoreCase(AppSettings.themeHoloLight)) {
			setTheme(android.R.style.Theme_Holo_Light); 
		}else if (AppSettings.currentTheme.equalsIgnoreCase(AppSettings.themeHoloDark)){
			setTheme(android.R.style.Theme_Holo); 
		}
		// requestWindowFeature has to come before any content is added, which here happens in
		// addPreferencesFromResource.
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
        SharedPreferences sharedPreferences = 
            PreferenceManager.getDefaultSharedPreferences(this);
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    	if ("theme_setting".equals(key)) {
			// If the key has no stored value, the holo dark value is reported.
			trackThemeChange(sharedPreferences.getString(key, AppSettings.themeHoloDark));
		}
    }

	private void trackThemeChange(String newTheme) {
		// A value matching none of the four themes is sent with an empty label.
		String trackString = "";
		if (AppSettings.themeDark.equals(newTheme)) {
			trackString = "dark_theme";
		} else if (AppSettings.themeLight.equals(newTheme)) {
			trackString = "light_theme";
		}else if (AppSettings.themeHoloDark.equals(newTheme)) {
			trackString = "holo_dark";
		}else if (AppSettings.themeHoloLight.equals(newTheme)) {
			trackString = "holo_light";
		}
		
		Tracker.trackEvent(this.getApplicationContext(), "PreferencesScreen", "ThemeChanged", trackString, 0L);
	}
	
}
