/*
 * Runnable, posted to the view's handler, that attaches a loader's newly built adapter to its
 * list.
 */
package com.cydenex.ui;

class ListAdapterSetter implements Runnable {
    final ListFileListLoader task;

    ListAdapterSetter(ListFileListLoader task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.listView.setAdapter(task.listView.fla);
    }
}
