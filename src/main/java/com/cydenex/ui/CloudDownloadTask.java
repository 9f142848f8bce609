/*
 * Background job that waits two seconds, extracts the tar at path into the AndroZip folder under
 * the SD card path, then refreshes whichever list view is active.
 */
package com.cydenex.ui;

import com.cydenex.R;
import com.cydenex.util.TarArchiver;

class CloudDownloadTask implements Runnable {

    final MainView view;
    final String path;

    CloudDownloadTask(MainView view, String path) {
        this.view = view;
        this.path = path;
    }

    @Override
    public void run() {
        view.sleepTwoSeconds();

        view.tarTask = new TarArchiver(view);
        // The main view is registered as untar listener here, before untar is called.
        view.tarTask.addUntarListener(MainView.mainView);

        String status = view.getResources().getString(R.string.statustext_untar);
        view.postStatusText(status);

        // finally start extraction process
        view.tarTask.untar(path, view.sdCardPath + "/AndroZip");

        // now refresh the list
        if (view.useGridView) {
            view.unzipGView.refreshList(0);
        } else {
            view.unzipLView.refreshList(0);
        }
    }
}
