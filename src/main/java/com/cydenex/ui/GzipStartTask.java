package com.cydenex.ui;

import com.cydenex.R;
import com.cydenex.util.FileManager;
import com.cydenex.util.GzipArchiver;
import com.cydenex.util.OperationState;
import com.cydenex.util.TransferStats;

import java.io.File;

/**
 * Gzips the selected file into the same path with ".gz" appended, for example a.txt to a.txt.gz.
 */
class GzipStartTask implements Runnable {

    final MainView view;

    GzipStartTask(MainView view) {
        this.view = view;
    }

    @Override
    public void run() {
        String path;
        if (view.useGridView) {
            // get path of selected file
            path = view.unzipGView.getSelectedFile().getAbsolutePath();
        } else {
            path = view.unzipLView.getSelectedFile().getAbsolutePath();
        }

        // get the archive file name
        String archivePath = path + ".gz";

        // set the gzip task
        view.gzipTask = new GzipArchiver (view);
        view.gzipTask.addPackListener(MainView.mainView);
        MainView.viewState = OperationState.PACK_GZIP_STATE;
        // The pushed state is popped by ZipFinishedTask when packing ends.
        view.viewStateStack.push(MainView.viewState);

        String status = view.getResources().getString(R.string.statustext_zip);
        view.postStatusText(status);

        // reset stats from previous operation
        TransferStats.reset();

        // compute the size to process
        File fObj = new File(path);
        if (fObj.isFile()) {
            // totalBytes accumulates the byte total for this job after the reset.
            TransferStats.totalBytes += fObj.length();
        } else {
            TransferStats.totalBytes += FileManager.computeFolderSize(fObj);
        }
        try {
            // Integer division, so the catch is unreachable. Example: 1000 bytes gives 10 bytes
            // per percent.
            TransferStats.ratio = TransferStats.totalBytes / 100L;
        } catch (ArithmeticException ae) {
            TransferStats.ratio = 1.0;
        }
        // now start the process
        view.gzipTask.gzip(path, archivePath);
    }

}
