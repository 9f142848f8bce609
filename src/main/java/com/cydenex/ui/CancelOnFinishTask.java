/*
 * Posted by PackSizeCheckTask when source and destination folders match: on a phone it hides the
 * title progress bar, then cancels the file operation.
 */
package com.cydenex.ui;

import android.view.View;

class CancelOnFinishTask implements Runnable {

    final PackSizeCheckTask parent;

    CancelOnFinishTask(PackSizeCheckTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (MainView.IS_PHONE && parent.view.titleProgressBar != null) {
            parent.view.titleProgressBar.setVisibility(View.GONE);
        }
        parent.view.cancelFileOperation();
    }
}
