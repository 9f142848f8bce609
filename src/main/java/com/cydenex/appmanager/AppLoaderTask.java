/*
 * Loads the installed apps on a worker thread for AppManagerA and stores them in the static
 * AppManagerApp.apps. It then closes the loading dialog and replaces the loading screen with
 * AppManagerMain.
 */
package com.cydenex.appmanager;

import android.content.Intent;

import com.cydenex.appmanager.packlist.AppManagerApp;

import java.text.NumberFormat;

class AppLoaderTask implements Runnable
{
  final AppManagerA activity;
  AppLoaderTask(AppManagerA activity) 
  {
    this.activity = activity;
  }
  
  @Override
  public void run()
  {
	  // Zero to one fraction digits: in an English locale, 12.34 formats as 12.3 and 5.0 as 5.
	  activity.sizeFormat = NumberFormat.getInstance();
	  activity.sizeFormat.setMaximumFractionDigits(1);
	  activity.sizeFormat.setMinimumFractionDigits(0);
	  final AppListLoader loader = new AppListLoader();
	  AppManagerApp.apps = loader.loadApps(true, activity.activity, activity.ascendingOrder, activity.sortSetting, activity.sizeFormat);
	  activity.dialog.dismiss();
	  final Intent intent = new Intent();
	  intent.setClass(activity, AppManagerMain.class);
	  activity.startActivity(intent);
	  activity.finish();
  }
}
