/*
 * Runnable that shows a horizontally centred toast of a string resource. It keeps the activity,
 * message and duration so it can be posted and run later.
 */
package com.cydenex.tm.applist;

import android.view.Gravity;
import android.widget.Toast;

class ToastRunnable implements Runnable {

    final TaskManagerMain activity;
    final int resId;
    final int duration;

    ToastRunnable(TaskManagerMain activity, int resId, int duration) {
        this.activity = activity;
        this.resId = resId;
        this.duration = duration;
    }

    @Override
    public void run() {
        Toast toast = Toast.makeText(activity.act, resId,
                duration);
        // Zero offsets keep the toast exactly centred horizontally.
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
    }
}
