/*
 * Worker started by ArchiveActionListener that creates a TarArchiver and enters UNTAR_STATE on
 * MainView and its state stack. It then posts a preparing status and untars the active view's
 * untar_source into its extract folder.
 */
package com.cydenex.ui;

import com.cydenex.util.OperationState;
import com.cydenex.util.TarArchiver;

class UntarTask implements Runnable {
    final ArchiveActionListener parent;

    UntarTask(ArchiveActionListener untardialoglistener) {
        parent = untardialoglistener;
    }

    public void run()
    {
        parent.view.tarTask = new TarArchiver(parent.view);
        parent.view.tarTask.addUntarListener(MainView.mainView);
        // The state is set here on the worker thread, so it changes only once the thread has begun
        // running.
        MainView.viewState = OperationState.UNTAR_STATE;
        parent.view.viewStateStack.push(MainView.viewState);
        parent.view.tarTask.addUntarListener(MainView.mainView);
        String query = parent.view.getResources().getString(R.string.preparing_for_tar);
        parent.view.postStatusText(query);
        if(parent.view.useGridView)
            parent.view.tarTask.untar(parent.view.unzipGView.untar_source, parent.view.unzipGView.getExtractToFolder());
        else
            parent.view.tarTask.untar(parent.view.unzipLView.untar_source, parent.view.unzipLView.getExtractToFolder());
    }
}
