package com.cydenex.appmanager;

import android.content.DialogInterface;

/**
 * Row menu of the app list: 0 backs up the app, 1 uninstalls it, 2 launches it.
 */
class AppMenuClickListener implements DialogInterface.OnClickListener 
{
	final AppManagerMain activity;
	
	AppMenuClickListener(AppManagerMain activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		// Any value of which other than backup or uninstall starts the app. A new menu row needs
		// its own test before the else.
		if(which == AppManagerMain.CONTEXT_BACKUP)
			activity.backupApp();
		else if(which == AppManagerMain.CONTEXT_UNINSTALL)
			activity.uninstallApp();
		else
			activity.startApp();
	}
}
