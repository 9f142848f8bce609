/*
 * Failure counterpart of OperationDoneRunnable. It does the same wake lock release, selection
 * clearing, dialog close and TransferStats reset, but status only separates 10 from everything
 * else. Status 10 gives copy_fail and paste_fail; any other value gives no_delete as the toast and
 * archiving_fail as the notification. It ends with resetAfterUnzip instead of resetUnzipSource and
 * does not refresh the list.
 */
package com.cydenex.ui;

import android.widget.Toast;

import com.cydenex.R;
import com.cydenex.util.AppSettings;
import com.cydenex.util.TransferStats;

/**
 * Runs on the UI thread after a zip: releases the wake lock, shows a toast, and resets the
 * view.
 */
class OperationFailedRunnable implements Runnable {

	final MainView view;
	final int status;
	
	OperationFailedRunnable(MainView view, int status) {
		this.view = view;
		this.status = status;
	}

	@Override
	public void run() {
		
		AppSettings.releaseWakeLock();

		if(view.useGridView) {
	        	view.unzipGView.multipleSel = false;
	        }
	        else {
		        	view.unzipLView.multipleSel = false;
	        }
			
		  if(MainView.mProgressDialog != null && MainView.mProgressDialog.isShowing())
				MainView.mProgressDialog.dismiss();
			
			TransferStats.reset();
			if(status == 10)
				view.showToast(R.string.copy_fail, Toast.LENGTH_LONG);
			else
				view.showToast(R.string.no_delete, Toast.LENGTH_LONG);

		  // The notification is raised only while the activity is not resumed, and view.zipTask
		  // must then be non-null.
		  if(!view.resumed) {

             String notification = null;

             if(status == 10)
                notification = view.getResources().getString(R.string.paste_fail);
             else
                notification = view.getResources().getString(R.string.archiving_fail);

             view.zipTask.showNotification(view.getResources(), view.getApplicationContext(), notification, view.getResources().getString(R.string.one_done));
           }

			view.resetAfterUnzip();
	}

}
