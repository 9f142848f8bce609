/*
 * Loading screen of the app manager. It applies the chosen theme and reads the sort and thumbnail
 * settings. It then shows a non-cancelable progress dialog and starts AppLoaderTask on a new
 * thread, which fills the shared app list and moves on to AppManagerMain.
 */
package com.cydenex.appmanager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.cydenex.util.AppSettings;
import com.ixvozo.toolkit.analytics.Analytics;

import java.text.NumberFormat;

public class AppManagerA extends Activity implements AppsLoadedListener
{
	/*
	 * Application sort setting
	 */
	String sortSetting;

	/*
	 * App ascending order
	 */
	boolean ascendingOrder;
	
	/*
	 * Show app thumb nail
	 */
	public static boolean app_show_thumb;
	
	public ProgressDialog dialog;
	NumberFormat sizeFormat;
	Activity activity;
	
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
	Analytics.trackScreenView(this, "ACTION_APP_MNGR_SCREEN_DISPLAYED");	  
	// The theme is set before super.onCreate and setContentView so the window uses it; a theme key
	// that matches none of the four cases keeps the manifest theme.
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
	super.onCreate(savedInstanceState);
	// With readAgain false, the preference defaults are written only the first time, so values the
	// user has changed are not overwritten.
	PreferenceManager.setDefaultValues(AppManagerA.this, R.xml.app_manager_preferences, false);
	final SharedPreferences prefs  = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	loadPreferences(prefs);
    setContentView(R.layout.app_manager_loading);
    // activity must be set before the thread starts, because AppLoaderTask passes it to the
    // loader.
    activity = this;
    // The dialog is created before the task runs, because the task dismisses it.
    showProgressDialog();
    final AppLoaderTask task = new AppLoaderTask(AppManagerA.this);
    Thread t = new Thread(task);
    t.start();
  }
  
  /*
   * Load preferences
   */
  private void loadPreferences(SharedPreferences prefs)
  {
	ascendingOrder = prefs.getBoolean("app_ascending_order", true);
	sortSetting = prefs.getString("app_sort_files_setting", "name");
	app_show_thumb = prefs.getBoolean("app_show_thumb", true);
  }
  
  public void appsLoaded(boolean isUpdated)
  {
	  dialog.dismiss();
	 
  }
  
  
  /*
	 * Show progress dialog
	 */
	private void showProgressDialog()
	{
		dialog = new ProgressDialog(this);
		dialog.setTitle(R.string.app_manager);
		dialog.setMessage(getResources().getString(R.string.loading_apps));
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		dialog.show();
	}
}
