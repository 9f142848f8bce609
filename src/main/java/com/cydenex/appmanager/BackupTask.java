/*
 * Backs up every checked app, then hands the list refresh to main.handler, with a fresh
 * FileManager that reports to the activity.
 */
package com.cydenex.appmanager;

import android.os.Handler;
import android.os.Looper;

import com.cydenex.util.FileManager;

import java.util.ArrayList;

class BackupTask implements Runnable {

    final AppManagerMain main;
    final ArrayList files;


    BackupTask(AppManagerMain am, ArrayList files) {
        super();
        main = am; this.files = files;
    }

    @Override
    public void run() {
        // The no-argument Handler below needs a Looper on this thread, and preparing twice on one
        // thread throws.
        Looper.prepare();
        main.backupRunning = true;
        main.helper = new FileManager(main);
        main.helper.addListener(main.activity);
        main.helper.exportApps(main.listView.getFilestToBackup(), main.listView, main.activity.backupFolder, new Handler());

        main.handler.post(new ListRefreshTask(this));
    }

}
