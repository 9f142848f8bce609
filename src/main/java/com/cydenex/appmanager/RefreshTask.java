/*
 * Reloads the installed apps on a worker thread when AppManagerMain restarts and replaces the
 * shared AppManagerApp.apps list. It posts PackListRefresher to the activity's handler because the
 * list view must be redrawn on the main thread.
 */
package com.cydenex.appmanager;

import com.cydenex.appmanager.packlist.AppManagerApp;

import java.text.NumberFormat;

class RefreshTask implements Runnable
{
  final AppManagerMain activity;
  RefreshTask(AppManagerMain activity) {
    this.activity = activity;
  }
  
  @Override
  public void run()
  {
	  activity.sizeFormat = NumberFormat.getInstance();
	  activity.sizeFormat.setMaximumFractionDigits(1);
	  activity.sizeFormat.setMinimumFractionDigits(0);
	  final AppListLoader loader = new AppListLoader();
	  AppManagerApp.apps = loader.loadApps(true, activity.activity, activity.ascendingOrder, activity.sortSetting, activity.sizeFormat);
	  activity.handler.post(new PackListRefresher(this));
	  activity.dialog.dismiss();
  }
}
