/*
 * Worker started by UnrarActionListener that creates a RarArchiveExtractor and registers
 * MainView.mainView for its events. It then posts a preparing status and extracts the whole rar
 * source of the active grid or list view into that view's current parent folder.
 */
package com.cydenex.ui;

import com.cydenex.util.RarArchiveExtractor;

class UnrarTask implements Runnable {
    final UnrarActionListener parent;

    UnrarTask(UnrarActionListener unraractionlistener) {
        parent = unraractionlistener;
    }

    public void run()
    {
        parent.view.rarTask = new RarArchiveExtractor(parent.view);
        parent.view.rarTask.addListener(MainView.mainView);
        String msg = parent.view.getResources().getString(R.string.preparing_for_rar);
        parent.view.postStatusText(msg);
        if(parent.view.useGridView)
            parent.view.rarTask.extractAll(parent.view.unzipGView.unrar_source, parent.view.unzipGView.getCurrentParentPath());
        else
            parent.view.rarTask.extractAll(parent.view.unzipLView.unrar_source, parent.view.unzipLView.getCurrentParentPath());
    }
}
