/*
 * Runs after a BackupTask: unless the FileManager's resultCode is 61, it marks the first
 * pendingCount entries of the task's files as selected and highlights their rows, then tells the
 * adapter to redraw.
 */
package com.cydenex.appmanager;

import com.cydenex.appmanager.packlist.AppRow;
import com.cydenex.appmanager.packlist.RowAdapter;

class ListRefreshTask implements Runnable {

    final BackupTask task;

    ListRefreshTask(BackupTask bpt) {
        super();
        task = bpt;
    }

    @Override
    public void run() {

        // After Backup
        if (task.main.helper.resultCode != 61) {
            int count = task.main.pendingCount;
            AppInfo info;
            for (int i = 0; i < count; i++) {
                // info.position is the row index written by getFilestToBackup, not the index into
                // the apps list.
                info = (AppInfo)task.files.get(i);
                info.selected = true;
                ((AppRow) task.main.listView.rowModelList.get(info.position)).highlighted=true;
            }
        }

        RowAdapter adapter = task.main.listView.adapter;
        adapter.notifyDataSetChanged();
    }

}
