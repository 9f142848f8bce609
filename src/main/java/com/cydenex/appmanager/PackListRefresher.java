/*
 * Redraws the app list on the main thread after RefreshTask has stored the newly loaded apps.
 */
package com.cydenex.appmanager;

class PackListRefresher implements Runnable 
{
	final RefreshTask refreshTask;
	
	PackListRefresher(RefreshTask refreshTask)
	{
		this.refreshTask = refreshTask;
	}

	@Override
	public void run() 
	{
		   refreshTask.activity.activity.listView.refreshPackList();
		
	}
}
