/*
 * Background job that waits two seconds, then hands the archive at path to a RarArchiveExtractor's
 * extractAll, targeting the AndroZip folder under the SD card path, with the main view registered
 * as listener first.
 */
package com.cydenex.ui;

import com.cydenex.R;
import com.cydenex.util.RarArchiveExtractor;

class ZipStartTask implements Runnable {

    final MainView view;
    final String path;

    ZipStartTask(MainView view, String path) {
        this.view = view;
        this.path = path;
    }

    @Override
    public void run() {
        view.sleepTwoSeconds();

        view.rarTask = new RarArchiveExtractor(view);
        view.rarTask.addListener(MainView.mainView);

        String status = view.getResources().getString(R.string.statustext_unrar);
        view.postStatusText(status);

        // finally start extraction process
        view.rarTask.extractAll(path, view.sdCardPath + "/AndroZip");

    }
}
