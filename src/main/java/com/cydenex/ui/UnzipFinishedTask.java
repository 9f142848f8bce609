package com.cydenex.ui;

import android.view.View;
import android.widget.Toast;

import com.cydenex.R;
import com.cydenex.util.AppSettings;
import com.cydenex.util.OperationState;
import com.cydenex.util.TransferStats;

/**
 * Runnable that closes out an unrar: it releases the wake lock, dismisses progress UI, reports the
 * result and restores the previous view state.
 */
class UnzipFinishedTask implements Runnable {

    final MainView view;
    final boolean success;

    UnzipFinishedTask(MainView view, boolean success) {
        this.view = view;
        this.success = success;
    }

    @Override
    public void run() {
        // release wake lock
        AppSettings.releaseWakeLock();

        // reset the multi file selection variable
        if (view.useGridView) {
            // Clears the multi-select flag on whichever view is active, so the next tap is a
            // single selection again.
            view.unzipGView.multipleSel = false;
        } else {
            view.unzipLView.multipleSel = false;
        }

        // close the progress dialog
        if (MainView.mProgressDialog != null && MainView.mProgressDialog.isShowing()) {
            MainView.mProgressDialog.dismiss();
        }

        // reset stats from previous operation
        TransferStats.reset();

        // show toast
        if (success) {
            view.showToast(R.string.toast_file_unzipped,
                           Toast.LENGTH_LONG);
        } else {
            view.showToast(R.string.toast_file_unzipped_fail,
                           Toast.LENGTH_LONG);
        }


        // show notification
        if (!view.resumed) {
            // The notification is posted only when the activity is not resumed, because a
            // foreground user already sees the toast.
            String ticker = view.getResources().getString(success ?R.string.notif_unzip_done:
                                                                    R.string.notif_unzip_fail);
            String title = view.getResources().getString(R.string.app_title);
			// This uses rarTask, so rarTask must still be set here; it is set to null further
			// down.
			view.rarTask.showNotification(view.getResources(), view.getApplicationContext(), ticker, title);
        }
        // refresh the list
        if(success) {
        	// The list is refreshed only after a successful unrar, so on failure the view keeps
        	// its current listing and selection.
        	if (view.useGridView) {
	        view.unzipGView.refreshList(0);
	            view.unzipGView.setSelection(view.unzipGView.position);
	        } else {
	        	view.unzipLView.refreshList(0);
	            view.unzipLView.setSelection(view.unzipLView.position);
	        }
        }

        // hide progress bar
        if (MainView.IS_PHONE && view.titleProgressBar != null) {
            view.titleProgressBar.setVisibility(View.GONE);
        }

		// Release listener to free memory
		view.rarTask.removeListener(MainView.mainView);
		// Must come after removeListener and showNotification above, which both dereference
		// rarTask.
		view.rarTask = null;

		// call garbage collector
		Runtime.getRuntime().gc();

		// set the view state to neutral state, that represents no event is in progress
		MainView.viewState = OperationState.NEUTRAL_STATE;

		// pop last view state from stack
		if (view.viewStateStack.size() > 0) {
			// Pops the state pushed for this operation; the size check keeps an empty stack from
			// throwing.
			view.viewStateStack.pop();
		}

		// now get whatever state is on top of stack, make that view state
		if (view.viewStateStack.size() > 0) {
			// Restores the enclosing state; if the stack is now empty the state stays
			// NEUTRAL_STATE.
			MainView.viewState = view.viewStateStack.peek();
		}
    }

}
