/*
 * Posted by RenameTask after a successful rename to call refreshList(0) on whichever view, grid or
 * list, is active.
 */
package com.cydenex.ui;

class RefreshListTask implements Runnable {

    final RenameTask task;

    RefreshListTask(RenameTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.view.useGridView) {
            task.view.unzipGView.refreshList(0);
        } else {
            task.view.unzipLView.refreshList(0);
        }
    }
}
