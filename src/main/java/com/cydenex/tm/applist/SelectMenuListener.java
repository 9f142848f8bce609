/*
 * Handles the row menu shown for an unselected row. Item 0 selects all rows; items 1 to 5 match
 * the deselect menu. Other indexes do nothing.
 */
package com.cydenex.tm.applist;

import android.content.DialogInterface;

class SelectMenuListener implements DialogInterface.OnClickListener {

    final TaskManagerMain main;

    SelectMenuListener(TaskManagerMain main) {
        this.main = main;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            main.taskListView.selectAll();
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
