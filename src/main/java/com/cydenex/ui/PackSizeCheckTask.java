package com.cydenex.ui;

import com.cydenex.R;
import com.cydenex.util.FileManager;
import com.cydenex.util.SystemUtils;
import com.cydenex.util.TransferStats;

import java.io.File;
import java.util.ArrayList;

/**
 * Checks that the target is not the source folder, totals the selection size, warns if space is
 * low, then copies.
 */
class PackSizeCheckTask implements Runnable {

    final MainView view;

    PackSizeCheckTask(MainView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // compute the overall size of selected copies and see if we have that much space left.
        ArrayList<String> filesToPack;
        if (view.useGridView) {
            filesToPack = view.unzipGView.getFilesToPack(false);
        } else {
            filesToPack = view.unzipLView.getFilesToPack(false);
        }
        // Throws on an empty selection when element 0 is read below.
        int filesToPackCount = filesToPack.size();

        // select target dir
        File destDir;
        if (view.useGridView) {
            destDir = view.unzipGView.file;
        } else {
            destDir = view.unzipLView.file;
        }
        if (destDir.isFile()) {
            // A selected file stands for its parent directory as the target.
            destDir = destDir.getParentFile();
        }

        // first check if the source and destination are the same
        File fObj = new File(filesToPack.get(0));
        // Only the first file's parent is compared, and case is ignored.
        boolean sourceIsDest = fObj.getParentFile().getAbsolutePath().equalsIgnoreCase(
                destDir.getAbsolutePath());
        if(sourceIsDest) {
            view.handler.post(new CancelOnFinishTask(this));
            view.fileOps.removeListener(MainView.mainView);
        } else {
            for (int index = 0; index < filesToPackCount; index++)            {
                fObj = new File(filesToPack.get(index));
                // The total is added onto totalBytes without a reset here, so it builds on whatever
                // value is already present.
                if (fObj.isFile())
                    TransferStats.totalBytes += fObj.length();
                else
                    TransferStats.totalBytes += FileManager.computeFolderSize(fObj);
            }
            try {
                // Integer division by 100, so the catch cannot fire.
                TransferStats.ratio = TransferStats.totalBytes / 100L;
            } catch (ArithmeticException ae) {
                TransferStats.ratio = 1.0;
            }
            if (!SystemUtils.hasEnoughSpace(TransferStats.totalBytes)) {
                // Only a warning is shown; the copy still goes ahead when space is low.
                view.handler.post(new LowSpaceToastTask(this));
            }

            // copy files
            String status = view.getResources().getString(R.string.statustext_copy);
            view.postStatusText(status);
            if (view.useGridView) {
                view.fileOps.copyFiles(filesToPack, view.unzipGView.file, view.handler);
            } else {
                view.fileOps.copyFiles(filesToPack, view.unzipLView.file, view.handler);
            }
        }
    }
}
