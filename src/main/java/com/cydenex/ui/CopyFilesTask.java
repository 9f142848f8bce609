/*
 * Worker that copies the chosen source entry (fileOpSource) into a destination folder, with the
 * main view as listener and the byte total kept in TransferStats. If the destination is a file,
 * its parent folder is used instead; if that folder matches the source path, ignoring case, the
 * copy is dropped and a failure toast is shown.
 */
package com.cydenex.ui;

import android.os.Looper;
import android.widget.Toast;

import com.cydenex.R;
import com.cydenex.util.FileManager;
import com.cydenex.util.TransferStats;

import java.io.File;

class CopyFilesTask implements Runnable {

    final MainView view;
    final File file;
    final boolean keepOpen;

    CopyFilesTask(MainView view, File file, boolean keepOpen) {
        this.view = view;
        this.file = file;
        this.keepOpen = keepOpen;
    }

    @Override
    public void run() {
        // Looper.prepare throws if this thread already has a looper, so the task must run on a
        // fresh thread.
        Looper.prepare();
        // actual copy file to this location
        view.fileOps = new FileManager(view);
        File iPath = file;
        view.fileOps.addListener(MainView.mainView);
        // reset stats from previous operation
        TransferStats.reset();
        if(iPath.isFile()) {
            iPath = new File(iPath.getParent());
        }
        // Example: source /sdcard/Music with destination file /sdcard/music/x.mp3 gives the folder
        // /sdcard/music, which matches the source.
        boolean sourceIsDest = view.fileOpSource.getAbsolutePath().equalsIgnoreCase(iPath.getAbsolutePath());
        if(sourceIsDest) {
            // above check is to avoid copying to itself
            view.fileOps.removeListener(MainView.mainView);
            view.handler.post(new FinishCopyTask(this));
            view.showToast(R.string.toast_addfav_fail,
                           Toast.LENGTH_LONG);
        } else {
            // get the overall size of files to copy
            if(view.fileOpSource.isDirectory())
                TransferStats.totalBytes = FileManager.computeFolderSize(view.fileOpSource);
            else
                TransferStats.totalBytes = (int)view.fileOpSource.length();
            String status = view.getResources().getString(R.string.statustext_copy);
            view.postStatusText(status);
            view.fileOps.copyEntry(view.fileOpSource, iPath, true);
        }
    }
}
