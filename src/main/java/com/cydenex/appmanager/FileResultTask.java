/*
 * Runs on the main thread after a backup ends: code 60 shows the success toast, 61 shows the
 * failure toast, and any other code shows no toast.
 */
package com.cydenex.appmanager;

import android.view.Gravity;
import android.widget.Toast;

class FileResultTask implements Runnable 
{
	final int resultCode;
	final AppManagerMain activity;
	
	FileResultTask(AppManagerMain activity, int resultCode)
	{
		this.activity = activity;
		this.resultCode = resultCode;
	}

	@Override
	public void run()
	{
		if(resultCode == 60)
		{
			Toast toast = Toast.makeText(activity.activity, R.string.backup_done, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
			toast.show();
		}
		else if(resultCode == 61)
		{
			Toast toast = Toast.makeText(activity.activity, R.string.backup_failed, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
			toast.show();
		}
		
		// The reset below runs for every code: it hides the spinner, stops listening to the file
		// helper, clears all checks and allows a new backup.
		activity.setProgressBarIndeterminateVisibility(false);
		activity.helper.removeListener(activity.activity);
		activity.listView.uncheckAllFiles();
		activity.backupButton.setEnabled(true);
		activity.backupRunning = false;
	}
}
