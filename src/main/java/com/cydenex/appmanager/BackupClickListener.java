/*
 * Sends backup button taps to AppManagerMain.backupFiles, which starts the backup or shows a toast
 * when nothing is checked.
 */
package com.cydenex.appmanager;

import android.view.View;

class BackupClickListener implements View.OnClickListener 
{
	final AppManagerMain activity;
	
	BackupClickListener(AppManagerMain activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v) 
	{
		activity.backupFiles();		
	}
}
