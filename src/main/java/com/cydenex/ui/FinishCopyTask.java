/*
 * Runs on the handler after a copy is dropped: on a phone it hides the title progress bar, and
 * unless keepOpen was set it cancels the file operation.
 */
package com.cydenex.ui;

import android.view.View;

class FinishCopyTask implements Runnable {

    final CopyFilesTask parent;

    FinishCopyTask(CopyFilesTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (MainView.IS_PHONE && parent.view.titleProgressBar != null) {
            parent.view.titleProgressBar.setVisibility(View.GONE);
        }
        if (!parent.keepOpen) {
            parent.view.cancelFileOperation();
        }
    }
}
