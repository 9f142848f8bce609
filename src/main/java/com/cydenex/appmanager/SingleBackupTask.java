/*
 * Backs up one app: the one at AppsListView.position in the shared apps list. Like BackupTask, it
 * flags the backup as running and exports through a fresh FileManager. It then posts a
 * SingleRefreshTask carrying the same one-item list to main.handler.
 */
package com.cydenex.appmanager;

import android.os.Handler;
import android.os.Looper;

import com.cydenex.appmanager.packlist.AppManagerApp;
import com.cydenex.util.FileManager;

import java.util.ArrayList;

class SingleBackupTask implements Runnable {

    final AppManagerMain main;

    SingleBackupTask(AppManagerMain aMain) {
        super();
        main = aMain;
    }

    @Override
    public void run() {

        Looper.prepare();
        main.backupRunning = true;
        main.helper = new FileManager(main);
        main.helper.addListener(main.activity);

        ArrayList list = new ArrayList(1);
        list.add(AppManagerApp.apps.get(main.listView.position));
        main.helper.exportApps(list, main.listView, main.activity.backupFolder, new Handler());

        main.handler.post(new SingleRefreshTask(this, list));
    }

}
