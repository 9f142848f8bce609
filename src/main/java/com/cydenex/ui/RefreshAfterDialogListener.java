/*
 * On any dialog button, resets MainView after an unzip and then after a paste, in that order.
 */
package com.cydenex.ui;

import android.content.DialogInterface;

class RefreshAfterDialogListener implements
DialogInterface.OnClickListener {
	final MainView view;

	RefreshAfterDialogListener(MainView mainview) {
		view = mainview;
	}

	public void onClick(DialogInterface dialog, int i)
	{	
	    view.resetAfterUnzip();
	    view.resetAfterPaste();
	}
}
