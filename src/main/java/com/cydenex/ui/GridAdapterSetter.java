/*
 * Runnable, posted to the view's handler, that attaches a loader's newly built adapter to its
 * grid.
 */
package com.cydenex.ui;

class GridAdapterSetter implements Runnable {
    final GridFileListLoader task;

    GridAdapterSetter(GridFileListLoader task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.gridView.setAdapter(task.gridView.fla);
    }
}
