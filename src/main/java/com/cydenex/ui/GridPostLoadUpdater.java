/*
 * Runs on the UI thread after a grid load. It refreshes the adapter, sets needsLoad and
 * scrollCount, and restores the saved selection if asked to. It hides the phone title progress bar
 * when no file operation is under way, then fills the footer with a folder summary and the free
 * and total storage.
 */
package com.cydenex.ui;

import android.view.View;

import com.cydenex.util.OperationState;

class GridPostLoadUpdater implements Runnable {
    final GridFileListLoader task;

    GridPostLoadUpdater(GridFileListLoader task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.gridView.fla.notifyDataSetChanged();
        task.gridView.needsLoad = true;
        task.gridView.scrollCount = 1;

        if (task.selectFirst) {
            task.gridView.setSelection(task.gridView.position);
        }

        // The bar is hidden in the neutral state, or when the OK file-operation button is visible
        // and at most one state is stacked.
        if ((task.gridView.mainView != null && MainView.viewState == OperationState.NEUTRAL_STATE)
                || (task.gridView.mainView != null && task.gridView.mainView.okFileOpBtn.isShown()
                && task.gridView.mainView.viewStateStack.size() <= 1)) {
            if (MainView.IS_PHONE && task.gridView.mainView.titleProgressBar != null) {
                task.gridView.mainView.titleProgressBar.setVisibility(View.GONE);
            }
        }

        if (task.gridView.mainView != null && task.gridView.mainView.pathText != null && task.gridView.mainView.txtNrFilesFolders != null) {
            task.gridView.mainView.txtNrFilesFolders.setText(task.gridView.fileHelper.summarizeFolder(task.gridView.file));
            task.gridView.mainView.pathText.setText(task.gridView.fileHelper.getFreeSpace() + "/" + task.gridView.fileHelper
                    .getTotalSpace() + "GB");
        }
    }
}
