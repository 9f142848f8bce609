package com.cydenex.ui;

import android.content.DialogInterface;

import com.cydenex.util.OperationState;

/**
 * Handles the gzip archive action dialog: 0 extracts next to the archive, 1 shows the
 * extract-start screen, 2 shares the file.
 */
class UngzipDialogListener implements DialogInterface.OnClickListener {
    /**
     * The view is kept to read its state and start its actions; every option acts on the view's
     * own file.
     */
    final MainView view;

    UngzipDialogListener(MainView mainview) {
        view = mainview;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        // i is the index of the picked option.
        if(i == 0)
        {
            // The clicked archive is the view's file, so the extract-to folder is its own folder.
            if(MainView.viewState == OperationState.NEUTRAL_STATE)
            {
                // Nothing starts unless the view is in NEUTRAL_STATE, so a click during another
                // operation is ignored.
                MainView.viewState = OperationState.UNGZIP_STATE;
                view.viewStateStack.push(MainView.viewState);
                view.startUngzipTask();
            }
        } else
        if(i == 1)
        {
            // Also needs NEUTRAL_STATE; sharing below works in any state.
            if(MainView.viewState == OperationState.NEUTRAL_STATE)
                view.showUngzipStart();
        } else
        if(i == 2)
            view.shareFile();
    }
}
