package com.cydenex.ui;

import com.cydenex.R;
import com.cydenex.util.ZipArchiver;

/**
 * Background job that opens a zip archive and extracts it into AndroZip under the SD card path.
 */
class UploadStartTask implements Runnable {

    final MainView view;
    final String path;

    UploadStartTask(MainView view, String path) {
        this.view = view;
        this.path = path;
    }

    @Override
    public void run() {
        // Pauses before starting, presumably so the progress UI can appear first.
        view.sleepTwoSeconds();

        view.zipTask = new ZipArchiver(view, path, false);
        // The progress monitor is loaded before the listener is attached and unzip is called.
        view.zipTask.loadProgressMonitor();
        view.zipTask.addUnzipListener(MainView.mainView);

        String status = view.getResources().getString(R.string.statustext_unzip);
        view.postStatusText(status);

        // finally start extraction process
        view.zipTask.unzip(path, view.sdCardPath + "/AndroZip");
    }
}
