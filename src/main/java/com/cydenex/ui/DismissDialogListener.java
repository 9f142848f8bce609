/*
 * Dialog click handler whose onClick takes no action, for buttons that need a listener but no
 * follow-up work.
 */
package com.cydenex.ui;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final MainView view;
	
DismissDialogListener(MainView mainview) {
        view = mainview;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
    }
    
}
