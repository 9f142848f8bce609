/*
 * Worker started by UnrarActionListener that enters VIEW_RAR_ARCHIVE_STATE, creates a
 * RarArchiveExtractor and turns on multiple selection in the active grid or list view. It then
 * hands the entries listed from that view's unrar_source to MainView.listRarEntries.
 */
package com.cydenex.ui;

import com.cydenex.util.OperationState;
import com.cydenex.util.RarArchiveExtractor;

class ViewRarArchiveTask implements Runnable {
    final UnrarActionListener parent;

    ViewRarArchiveTask(UnrarActionListener unraractionlistener) {
        parent = unraractionlistener;
    }

    public void run()
    {
        // ViewStateClickListener answers this state by calling startExtractSelected.
        MainView.viewState = OperationState.VIEW_RAR_ARCHIVE_STATE;
        parent.view.viewStateStack.push(MainView.viewState);
        parent.view.rarTask = new RarArchiveExtractor(parent.view);
        if(parent.view.useGridView)
        {
            parent.view.unzipGView.multipleSel = true;
            parent.view.listRarEntries(parent.view.rarTask.listEntries(parent.view.unzipGView.unrar_source));
        } else
        {
            parent.view.unzipLView.multipleSel = true;
            parent.view.listRarEntries(parent.view.rarTask.listEntries(parent.view.unzipLView.unrar_source));
        }
    }
}
