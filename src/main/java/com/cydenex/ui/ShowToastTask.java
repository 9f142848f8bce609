/*
 * Posted by RenameTask to show its result toast, then cancel the file operation unless keepOpen
 * was set.
 */
package com.cydenex.ui;

import android.widget.Toast;

class ShowToastTask implements Runnable {

    final RenameTask parent;
    final int toastResId;

    ShowToastTask(RenameTask parent, int toastResId) {
        this.parent = parent;
        this.toastResId = toastResId;
    }

    @Override
    public void run() {
        parent.view.showToast(toastResId, Toast.LENGTH_LONG);
        if (!parent.keepOpen) {
            parent.view.cancelFileOperation();
        }
    }
}
