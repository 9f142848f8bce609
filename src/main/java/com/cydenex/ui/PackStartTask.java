/*
 * Background job that waits two seconds, totals the byte size of the file or folder at path into
 * TransferStats, then ungzips it into the AndroZip folder under the SD card path and refreshes the
 * active list. The main view is attached as unpack listener before any of this work starts.
 */
package com.cydenex.ui;

import com.cydenex.R;
import com.cydenex.util.FileManager;
import com.cydenex.util.GzipArchiver;
import com.cydenex.util.TransferStats;

import java.io.File;

class PackStartTask implements Runnable {

    final MainView view;
    final String path;

    PackStartTask(MainView view, String path) {
        this.view = view;
        this.path = path;
    }

    @Override
    public void run() {
        view.sleepTwoSeconds();

        view.gzipTask = new GzipArchiver(view);
        view.gzipTask.addUnpackListener(MainView.mainView);

        String status = view.getResources().getString(R.string.statustext_ungzip);
        view.postStatusText(status);

        // reset stats from previous operation
        TransferStats.reset();

        File fObj = new File(path);
        if (fObj.isFile()) {
            // totalBytes holds the total byte count here; ratio is bytes per percent.
            TransferStats.totalBytes += fObj.length();
        } else {
            TransferStats.totalBytes += FileManager.computeFolderSize(fObj);
        }
        try {
            // This is long division, so 2500 bytes give a ratio of 25 bytes per percent, and any
            // total under 100 bytes gives 0.
            TransferStats.ratio = TransferStats.totalBytes / 100L;
        } catch (ArithmeticException ae) {
            TransferStats.ratio = 1.0;
        }

        // finally start extraction process
        view.gzipTask.ungzip(path, view.sdCardPath + "/AndroZip");

        // now refresh the list
        if (view.useGridView) {
            view.unzipGView.refreshList(0);
        } else {
            view.unzipLView.refreshList(0);
        }
    }
}
