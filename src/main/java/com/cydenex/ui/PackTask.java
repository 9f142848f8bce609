/*
 * Moves the entries chosen in the active grid or list view into that view's current file, handing
 * the view's handler to moveFiles.
 */
package com.cydenex.ui;

class PackTask implements Runnable {

    final MainView view;

    PackTask(MainView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if(view.useGridView) {
            view.fileOps.moveFiles(view.unzipGView.getFilesToPack(false), view.unzipGView.file, view.handler);
        } else {
            view.fileOps.moveFiles(view.unzipLView.getFilesToPack(false), view.unzipLView.file, view.handler);
        }
    }
}
