/*
 * Worker started by UnzipDialogListener that creates a ZipExtractor, wires MainView.mainView to
 * its events, enters UNBZIP_STATE and unbzips the selected source.
 */
package com.cydenex.ui;

import com.cydenex.util.OperationState;
import com.cydenex.util.ZipExtractor;

class BunzipTask implements Runnable {
    final UnzipDialogListener listener;

    BunzipTask(UnzipDialogListener bunzipdialoglistener) {
        listener = bunzipdialoglistener;
    }

    public void run()
    {
        listener.view.bzipTask = new ZipExtractor(listener.view);
        listener.view.bzipTask.addListener(MainView.mainView);
        MainView.viewState = OperationState.UNBZIP_STATE;
        listener.view.viewStateStack.push(MainView.viewState);
        // useGridView decides which view's unbzip_source is extracted, and the second argument to
        // unbzip is always null.
        if(listener.view.useGridView)
            listener.view.bzipTask.unbzip(listener.view.unzipGView.unbzip_source, null);
        else
            listener.view.bzipTask.unbzip(listener.view.unzipLView.unbzip_source, null);
    }
    
}
