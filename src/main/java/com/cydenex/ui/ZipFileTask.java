package com.cydenex.ui;

import com.cydenex.util.ZipArchiver;

/**
 * Zips the file selected in whichever view is active, writing it next to the source with a ".zip"
 * extension.
 */
class ZipFileTask implements Runnable {
    final MainView mainView;
    final String password;
    final int mode;

    ZipFileTask(MainView mainView, String password, int mode) {
        this.mainView = mainView;
        this.password = password;
        this.mode = mode;
    }

    @Override
    public void run() {
        String currentFilePath;

        // The grid and list views each keep their own selection, so the flag decides which one is
        // read.
        if (mainView.useGridView) {
            currentFilePath = mainView.unzipGView.getSelectedFile().getAbsolutePath();
        } else {
            currentFilePath = mainView.unzipLView.getSelectedFile().getAbsolutePath();
        }

        String newZipFile;
        // Only the text after the last dot of the name is replaced, so "/a/b.tar.gz" becomes
        // "/a/b.tar.zip"; a name with no dot just gets ".zip" appended.
        if (currentFilePath.lastIndexOf(".") > currentFilePath.lastIndexOf("/")) {
            newZipFile = new String(currentFilePath.substring(0, currentFilePath.lastIndexOf(".")) + ".zip");
        } else {
            newZipFile = currentFilePath + ".zip";
        }

        // The archiver is stored on the main view so other code can reach the running task.
        mainView.zipTask = new ZipArchiver(mainView, newZipFile, true);
        mainView.zipTask.addZipListener(MainView.mainView);
        // Headers are loaded before zipping starts, and the status text is posted before the long
        // zip call.
        mainView.zipTask.loadProgressMonitor();

        // show a status panel
        String messageStr = mainView.getResources().getString(R.string.dialog_zipping_file);
        mainView.postStatusText(messageStr);

        mainView.zipTask.zipSingleWithOptions(currentFilePath, newZipFile, password, mode);
    }
}
