/*
 * Dialog button listener that resets the shared static MainView.viewState to NEUTRAL_STATE. In
 * that state, the list and grid post-load updaters hide the progress bar.
 */
package com.cydenex.ui;

import android.content.DialogInterface;

import com.cydenex.util.OperationState;

class NeutralStateDialogListener implements DialogInterface.OnClickListener {
    final MainView mainView;

    NeutralStateDialogListener(MainView mainView) {
        this.mainView = mainView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // reset to defaults

        MainView.viewState = OperationState.NEUTRAL_STATE;
    }
}
