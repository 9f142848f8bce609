/*
 * Runs on the UI thread after a list load. It refreshes the adapter, sets needsLoad and
 * scrollCount, and restores the saved selection if asked to. It hides the phone title progress bar
 * when no file operation is under way, then fills the footer with a folder summary and the free
 * and total storage.
 */
package com.cydenex.ui;

import android.view.View;

import com.cydenex.util.OperationState;

class ListPostLoadUpdater implements Runnable {
    final ListFileListLoader task;

    ListPostLoadUpdater(ListFileListLoader task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.listView.fla.notifyDataSetChanged();
        task.listView.needsLoad = true;
        task.listView.scrollCount = 1;

        if (task.selectFirst) {
            task.listView.setSelection(task.listView.position);
        }

        // The bar is hidden in the neutral state, or when the OK file-operation button is visible
        // and at most one state is stacked.
        if ((task.listView.mainView != null && MainView.viewState == OperationState.NEUTRAL_STATE)
                || (task.listView.mainView != null && task.listView.mainView.okFileOpBtn.isShown()
                && task.listView.mainView.viewStateStack.size() <= 1)) {

            if (MainView.IS_PHONE && task.listView.mainView.titleProgressBar != null) {
                task.listView.mainView.titleProgressBar.setVisibility(View.GONE);
            }
        }

        // The footer is updated only when the view has a current folder and both footer text views
        // exist.
        if (task.listView.mainView != null && task.listView.mainView.pathText != null
                && task.listView.mainView.txtNrFilesFolders != null && task.listView.file != null) {
            task.listView.mainView.txtNrFilesFolders.setText(task.listView.fileHelper.summarizeFolder(task.listView.file));
            task.listView.mainView.pathText.setText(task.listView.fileHelper.getFreeSpace() + "/"
                    + task.listView.fileHelper.getTotalSpace() + "GB");
        }
    }
}
