/*
 * Applies the stored theme before super.onCreate, because a theme set later does not style the
 * window. The first two theme keys match case-sensitively and the holo keys ignore case; any other
 * value leaves the manifest theme. The screen view is then tracked, the title bar removed and the
 * preference items loaded from XML.
 */
package com.cydenex.ui;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.Window;

import com.cydenex.util.AppSettings;
import com.ixvozo.toolkit.analytics.Analytics;

/**
 * Shows the preferences screen in the theme chosen in AppSettings.currentTheme.
 */
public class Preferences extends PreferenceActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Analytics.trackScreenView(this, "ACTION_PREFERENCE_SCREEN_DISPLAYED");
        if (AppSettings.currentTheme.equals(AppSettings.lightThemeKey)) {
            super.setTheme(R.style.Theme_Light);
        } else if (AppSettings.currentTheme.equals(AppSettings.themeKey)) {
            super.setTheme(R.style.Theme);
        } else if (AppSettings.currentTheme.equalsIgnoreCase(AppSettings.holoLightTheme)) {
            super.setTheme(android.R.style.Theme_Holo_Light);
        } else if (AppSettings.currentTheme.equalsIgnoreCase(AppSettings.holoDarkTheme)) {
            super.setTheme(android.R.style.Theme_Holo);
        }
        // Window features must be requested before content is added, so this precedes
        // super.onCreate and addPreferencesFromResource.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
