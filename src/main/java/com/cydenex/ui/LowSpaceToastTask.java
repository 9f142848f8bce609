/*
 * Posted by PackSizeCheckTask when hasEnoughSpace rejects the summed byte total, to show a long
 * toast.
 */
package com.cydenex.ui;

import android.widget.Toast;

class LowSpaceToastTask implements Runnable {

    final PackSizeCheckTask parent;

    LowSpaceToastTask(PackSizeCheckTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.view.showToast("Not enough space on SD card!!!",
                            Toast.LENGTH_LONG);
    }
}
