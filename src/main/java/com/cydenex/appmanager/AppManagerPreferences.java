/*
 * Shows the app manager settings from the app_manager_preferences resource, the same resource
 * whose defaults AppManagerA writes. Changes are saved to the default shared preferences, which
 * AppManagerMain reads again in onResume.
 */
package com.cydenex.appmanager;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.Window;

import com.cydenex.util.AppSettings;

/***
 * 
 * Display app manager settings to user
 *
 */
public class AppManagerPreferences extends PreferenceActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		if (AppSettings.currentTheme.equals(AppSettings.lightThemeKey) )
		{
			setTheme(R.style.Theme_Light); 
		}
		else if (AppSettings.currentTheme.equals(AppSettings.themeKey))
		{
			setTheme(R.style.Theme);
		}
		else if(AppSettings.currentTheme.equalsIgnoreCase(AppSettings.holoLightTheme))
		{
			setTheme(android.R.style.Theme_Holo_Light);
		}
		else if(AppSettings.currentTheme.equalsIgnoreCase(AppSettings.holoDarkTheme))
		{
			setTheme(android.R.style.Theme_Holo);
		}
		// The no-title feature must be requested before content is added, so it comes before
		// super.onCreate and addPreferencesFromResource.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    super.onCreate(savedInstanceState);
	    addPreferencesFromResource(R.xml.app_manager_preferences);
  }
}
