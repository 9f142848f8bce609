/*
 * Runs after a SingleBackupTask: unless resultCode is 61, it marks the exported app selected,
 * highlights the row at AppsListView.position, then redraws the visible rows.
 */
package com.cydenex.appmanager;

import com.cydenex.appmanager.packlist.AppRow;

import java.util.ArrayList;

class SingleRefreshTask implements Runnable {

    final SingleBackupTask task;
    final ArrayList list;


    SingleRefreshTask(SingleBackupTask aTask, ArrayList aList) {
        super();
        task = aTask;
        list = aList;
    }

    @Override
    public void run() {

        // After Backup
        if (task.main.helper.resultCode != 61) {

                AppInfo info = (AppInfo)list.get(0);
                info.selected = true;
                ((AppRow) task.main.listView.rowModelList.get(task.main.listView.position)).highlighted=true;
        }

        // invalidateViews re-runs getView for the visible rows, which picks up the new highlight.
        task.main.listView.invalidateViews();
    }

}
