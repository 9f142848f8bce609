package com.cydenex.ui;

import android.view.View;
import android.widget.Toast;

import com.cydenex.R;
import com.cydenex.util.AppSettings;
import com.cydenex.util.FileManager;
import com.cydenex.util.OperationState;
import com.cydenex.util.TransferStats;

/**
 * Runnable that closes out an ungzip (it shows the copy texts); gzipTask must be non-null when
 * it runs, since the notification and cleanup call it.
 */
class CopyFinishedTask implements Runnable {

    final MainView view;
    final boolean success;

    CopyFinishedTask(MainView view, boolean success) {
        this.view = view;
        this.success = success;
    }

    @Override
    public void run() {
        // release wake lock
        AppSettings.releaseWakeLock();

        // close progress dialog
        if (MainView.mProgressDialog != null && MainView.mProgressDialog.isShowing()) {
            MainView.mProgressDialog.dismiss();
        }

        // reset stats from previous operation
        TransferStats.reset();

        // show toast with result
        if (success) {
            view.showToast(R.string.toast_file_copied,
                           Toast.LENGTH_LONG);
        } else {
            view.showToast(R.string.toast_file_copied_fail,
                           Toast.LENGTH_LONG);
        }

        //show notification
        if (!view.resumed) {
            String ticker = view.getResources().getString(success ? R.string.notif_copy_done :
                                                                    R.string.notif_copy_fail);
            String title = view.getResources().getString(R.string.app_title);
            // The notification goes through gzipTask even though the texts are the copy ones; it throws if
            // gzipTask is null.
            view.gzipTask.showNotification(view.getResources(), view.getApplicationContext(), ticker, title);
        }

        // if copy operation was successful only then refresh the icon view.
        if (success) {
            // fileOps and pos are computed but never read; only refreshList has an effect.
            FileManager fileOps = new FileManager(view);
            if (view.useGridView) {
                int pos = view.unzipGView.getLastVisiblePosition();
                // getLastVisiblePosition is called again with the same result, so pos does not
                // change.
                if (pos >= 2)
                    pos = view.unzipGView.getLastVisiblePosition();
                view.unzipGView.refreshList(0);
            } else {
                int pos = view.unzipLView.getLastVisiblePosition();
                if (pos >= 2)
                    pos = view.unzipLView.getLastVisiblePosition();
                view.unzipLView.refreshList(0);
            }
        }

        // hide indeterminate progress bar
        if (MainView.IS_PHONE && view.titleProgressBar != null) {
            view.titleProgressBar.setVisibility(View.GONE);
        }

        // release listener to free memory
        view.gzipTask.removePackListener(MainView.mainView);
        // Set to null only after removePackListener, which still needs the instance.
        view.gzipTask = null;

        // call garbage collector
        Runtime.getRuntime().gc();

        // set the view state to neutral state, that represents no event is in progress
        MainView.viewState = OperationState.NEUTRAL_STATE;

        // pop last view state from stack
        if (view.viewStateStack.size() > 0) {
            // Pops the state for this ungzip; the size check keeps an empty stack from throwing.
            view.viewStateStack.pop();
        }

        // now get whatever state is on top of stack, make that view state
        if (view.viewStateStack.size() > 0) {
            // Restores the previous state if one remains, otherwise NEUTRAL_STATE stands.
            MainView.viewState = view.viewStateStack.peek();
        }
    }

}
