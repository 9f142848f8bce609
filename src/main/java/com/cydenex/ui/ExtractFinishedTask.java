package com.cydenex.ui;

import android.view.View;
import android.widget.Toast;

import com.cydenex.R;
import com.cydenex.util.AppSettings;
import com.cydenex.util.FileManager;
import com.cydenex.util.OperationState;

/**
 * Runnable that closes out a bunzip (it shows the untar texts). Unlike the other finish tasks it
 * neither dismisses the progress dialog nor resets TransferStats.
 */
class ExtractFinishedTask implements Runnable {

    final MainView view;
    final boolean success;

    ExtractFinishedTask(MainView view, boolean success) {
        this.view = view;
        this.success = success;
    }

    @Override
    public void run() {
        // release wake lock
        AppSettings.releaseWakeLock();

        // show toast with result
        if (success) {
        	view.showToast(R.string.toast_file_untarred,
        			Toast.LENGTH_LONG);
        } else {
            view.showToast(R.string.toast_file_untarred_fail,
                           Toast.LENGTH_LONG);
        }

        // show notification
        if (!view.resumed) {
            String ticker = view.getResources().getString(success ?R.string.notif_untar_done:
                                                                    R.string.notif_untar_fail);
            String title = view.getResources().getString(R.string.app_title);
            // bzipTask is used for the untar notification and must not be null here.
            view.bzipTask.showNotification(view.getResources(), view.getApplicationContext(), ticker, title);
        }

        // This block computes values that are never used and has no effect on the list.
        if(success) {
        	FileManager fileOps = new FileManager(view);
            if (view.useGridView) {
                int pos = view.unzipGView.getLastVisiblePosition();
                if (pos >= 2)
                	pos = view.unzipGView.getLastVisiblePosition();
            } else {
                int pos = view.unzipLView.getLastVisiblePosition();
                if (pos >= 2)
                	pos = view.unzipLView.getLastVisiblePosition();
            }

        }

        // now refresh the list
        if (view.useGridView) {
	        // The list is refreshed on failure too, so any partial output becomes visible.
	        view.unzipGView.refreshList(0);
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
		view.bzipTask.removeListener(MainView.mainView);
		// Set to null after the listener is removed; both calls above need the instance.
		view.bzipTask = null;

		// call garbage collector
		Runtime.getRuntime().gc();

		// set the view state to neutral state, that represents no event is in progress
		MainView.viewState = OperationState.NEUTRAL_STATE;

		// pop last view state from stack
		if (view.viewStateStack.size() > 0) {
			// Pops this operation's state; the guard keeps an empty stack from throwing.
			view.viewStateStack.pop();
		}

		// now get whatever state is on top of stack, make that view state
		if (view.viewStateStack.size() > 0) {
			// Restores the previous state, otherwise NEUTRAL_STATE.
			MainView.viewState = view.viewStateStack.peek();
		}
    }

}
