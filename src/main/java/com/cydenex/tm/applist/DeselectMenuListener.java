/*
 * Handles the row menu shown for a selected row. Item 0 clears all selections; items 1 to 5 kill,
 * ignore, show details, start or uninstall the app. Any other index does nothing.
 */
package com.cydenex.tm.applist;

import android.content.DialogInterface;

class DeselectMenuListener implements DialogInterface.OnClickListener {

    final TaskManagerMain main;

    DeselectMenuListener(TaskManagerMain main) {
        this.main = main;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            main.taskListView.unselectAll();
        } else if (which == 1) {
            main.taskListView.killApp();
        } else if (which == 2) {
            main.ignoreOneApp();
        } else if (which == 3) {
            main.taskListView.appDetails();
        } else if (which == 4) {
            main.taskListView.startApp();
        } else if (which == 5) {
            main.taskListView.uninstallApp();
        }
    }
}
