package com.cydenex.ui;

import android.content.DialogInterface;

/**
 * Dialog button listener for buttons that only dismiss the dialog.
 */
class NoOpClickListener implements DialogInterface.OnClickListener {

    final MainView view;

    NoOpClickListener(MainView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // here we do nothing, use this if your listener only dismisses the dialog
    }
}
