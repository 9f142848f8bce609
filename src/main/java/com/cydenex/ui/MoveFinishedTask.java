package com.cydenex.ui;

import android.view.View;
import android.widget.Toast;

import com.cydenex.R;
import com.cydenex.util.AppSettings;
import com.cydenex.util.OperationState;
import com.cydenex.util.TransferStats;

/**
 * Runnable that closes out an untar (it shows the move texts); tarTask must be non-null for both
 * the notification and the cleanup.
 */
class MoveFinishedTask implements Runnable {

    final MainView view;
    final boolean success;

    MoveFinishedTask(MainView view, boolean success) {
        this.view = view;
        this.success = success;
    }

    @Override
    public void run() {
        // release wake lock
        AppSettings.releaseWakeLock();

        // close the progress dialog
        if (MainView.mProgressDialog != null && MainView.mProgressDialog.isShowing()) {
            MainView.mProgressDialog.dismiss();
        }

        // reset stats from previous operation
        TransferStats.reset();

        // show a toast
        if(success) {
        	view.showToast(R.string.toast_file_moved,
        			Toast.LENGTH_LONG);
        } else {

        	view.showToast(R.string.toast_file_moved_fail,
        			Toast.LENGTH_LONG);
        }


        // show notification
        if (!view.resumed) {
            String ticker = view.getResources().getString(success ? R.string.notif_move_done :
                                                                    R.string.notif_move_fail);
            String title = view.getResources().getString(R.string.app_title);
			// The move notification is routed through tarTask.
			view.tarTask.showNotification(view.getResources(), view.getApplicationContext(), ticker, title);
        }

        // refresh the list
        if (view.useGridView) {
	        	view.unzipGView.refreshList(0);
	            // Refreshes the list and then restores the saved scroll position of the active
	            // view.
	            view.unzipGView.setSelection(view.unzipGView.position);
	  	} else {
        		view.unzipLView.refreshList(0);
	            view.unzipLView.setSelection(view.unzipLView.position);
	    }

        // hide progress bar
        if (MainView.IS_PHONE && view.titleProgressBar != null) {
            view.titleProgressBar.setVisibility(View.GONE);
        }

		// Release listener to free memory
		view.tarTask.removeUntarListener(MainView.mainView);

		// call garbage collector
		Runtime.getRuntime().gc();

		// set the view state to neutral state, that represents no event is in progress
		MainView.viewState = OperationState.NEUTRAL_STATE;

		// pop last view state from stack
		if (view.viewStateStack.size() > 0) {
			// Pops this operation's state only when the stack is non-empty.
			view.viewStateStack.pop();
		}

		// now get whatever state is on top of stack, make that view state
		if (view.viewStateStack.size() > 0) {
			// Restores the enclosing state, or leaves NEUTRAL_STATE if the stack is empty.
			MainView.viewState = view.viewStateStack.peek();
		}
    }

}
