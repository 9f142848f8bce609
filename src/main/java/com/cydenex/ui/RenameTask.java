/*
 * Thread that moves fileOpSource with renameTo into the folder given by file (its parent if file
 * is a regular file), keeping the source's name. On success it runs media scans on the old and new
 * locations and posts a list refresh; either way it posts a toast whose text depends on success
 * and on whether dest is a file.
 */
package com.cydenex.ui;

import com.cydenex.R;
import com.cydenex.util.MediaScanner;

import java.io.File;
import java.util.ArrayList;

class RenameTask extends Thread {

    final MainView view;
    final File file;
    final boolean keepOpen;

    RenameTask(MainView view, File file, boolean keepOpen) {
        this.view = view;
        this.file = file;
        this.keepOpen = keepOpen;
    }

    @Override
    public void run() {
        File rPath = file;
        File dest;
        if(rPath.isFile()) {
            // Example: for file /sdcard/a/b.txt and source /sdcard/c/d.png, dest is
            // /sdcard/a/d.png.
            dest = new File(rPath.getParent()+"/"+view.fileOpSource.getName());
        } else {
            dest = new File(rPath.getAbsoluteFile()+"/"+view.fileOpSource.getName());
        }
        int toastId = 0;
        if(view.fileOpSource.renameTo(dest)) {
            ArrayList<String> files = new ArrayList<String>(1);
            files.add(view.fileOpSource.getName());
            (new MediaScanner()).scanFiles(view.fileOpSource.getParent(), files);
            (new MediaScanner()).scanDirectory(dest.isDirectory()?
                                                        dest.getAbsolutePath():dest.getParentFile().getAbsolutePath());
            view.handler.post(new RefreshListTask(this));
            toastId = dest.isFile()?R.string.toast_file_renamed:R.string.toast_dir_renamed;
        } else {
            toastId = dest.isFile()?R.string.toast_file_rename_fail:R.string.toast_dir_rename_fail;
        }
        view.handler.post(new ShowToastTask(this, toastId));
    }
}
