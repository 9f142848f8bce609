/*
 * Finishes a successful background operation on the UI thread: it releases the wake lock, clears
 * multiple selection, closes the static progress dialog, resets TransferStats and shows a toast
 * chosen by status. When the activity is not resumed, a notification is also raised through
 * zipTask. It then resets the view's unzip source and refreshes the active list.
 */
package com.cydenex.ui;

import android.widget.Toast;

import com.cydenex.R;
import com.cydenex.util.AppSettings;
import com.cydenex.util.TransferStats;

class OperationDoneRunnable implements Runnable {

	final MainView view;
	final int status;
	
	OperationDoneRunnable(MainView view, int status) {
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
			
		// Checking for null and for showing leaves alone a dialog never created or already closed.
		if(MainView.mProgressDialog != null && MainView.mProgressDialog.isShowing())
				MainView.mProgressDialog.dismiss();
			
		TransferStats.reset();
			
		// status picks the toast: 0 copied, 3 or 5 renamed, 4 moved, 2 archived; any other value
		// shows none.
		if(status == 0)
				 view.showToast(R.string.file_cop, Toast.LENGTH_LONG);
		else if(status == 3 || status == 5)
				 view.showToast(R.string.file_renamed, Toast.LENGTH_LONG);
		else if(status == 4)
				 view.showToast(R.string.file_moved, Toast.LENGTH_LONG);
		else if(status == 2)
				 view.showToast(R.string.folder_archived, Toast.LENGTH_LONG);

		if(!view.resumed) {

            String notification = null;

            // The notification treats only 0 as pasted; every other status, rename and move
            // included, reads as archived.
            if(status == 0)
               notification = view.getResources().getString(R.string.pasted);
            else
               notification = view.getResources().getString(R.string.archived);

            // Needs view.zipTask to be set whenever this runs with the activity in the background.
            view.zipTask.showNotification(view.getResources(), view.getApplicationContext(), notification, view.getResources().getString(R.string.one_done));
        }


		view.resetUnzipSource();


	    if(view.useGridView)
			view.unzipGView.refreshList(0);
	    else
	       	view.unzipLView.refreshList(0);
	}

}
