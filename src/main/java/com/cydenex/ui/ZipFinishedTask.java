package com.cydenex.ui;

import android.view.View;
import android.widget.Toast;

import com.cydenex.R;
import com.cydenex.util.AppSettings;
import com.cydenex.util.OperationState;
import com.cydenex.util.TransferStats;

/**
 * Runnable that closes out a gzip pack: it releases the wake lock and UI, reports the result and
 * restores the view state.
 */
class ZipFinishedTask implements Runnable {

    final MainView view;
    final boolean success;

    ZipFinishedTask(MainView view, boolean success) {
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

        // show toast
        if (success) {
            view.showToast(R.string.toast_file_gzipped,
                           Toast.LENGTH_LONG);
        } else {
            view.showToast(R.string.toast_file_gzipped_fail,
                           Toast.LENGTH_LONG);
        }


        // show notification
        if (!view.resumed) {
            String ticker = view.getResources().getString(success ?R.string.notif_zip_done:
                                                                    R.string.notif_zip_fail);
            String title = view.getResources().getString(R.string.app_title);
            // Reads gzipTask before it is set to null below; the order matters.
            view.gzipTask.showNotification(view.getResources(), view.getApplicationContext(), ticker, title);
        }

        // refresh the list
        if (view.useGridView) {
            // Unlike the unzip finish, the list is refreshed whether or not the pack succeeded.
            view.unzipGView.refreshList(0);
        } else {
            view.unzipLView.refreshList(0);
        }

        // hide progress bar
        if (MainView.IS_PHONE && view.titleProgressBar != null) {
            view.titleProgressBar.setVisibility(View.GONE);
        }

        // Release listener to free memory
        view.gzipTask.removePackListener(MainView.mainView);
        // Nulling gzipTask after the listener is removed drops the reference to the finished
        // archiver.
        view.gzipTask = null;

        // call garbage collector
        Runtime.getRuntime().gc();

        // set the view state to neutral state, that represents no event is in progress
        MainView.viewState = OperationState.NEUTRAL_STATE;

        // pop last view state from stack
        if (view.viewStateStack.size() > 0) {
            // Pops the state that GzipStartTask pushed for this operation, if there is one.
            view.viewStateStack.pop();
        }

        // now get whatever state is on top of stack, make that view state
        if (view.viewStateStack.size() > 0) {
            // Falls back to the enclosing state; it stays NEUTRAL_STATE when the stack is empty.
            MainView.viewState= view.viewStateStack.peek();
        }
    }

}
