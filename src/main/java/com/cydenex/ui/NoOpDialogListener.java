package com.cydenex.ui;

import android.content.DialogInterface;

/**
 * Dialog listener that does nothing when clicked.
 */
class NoOpDialogListener implements DialogInterface.OnClickListener {
	final MainView view;

	NoOpDialogListener(MainView mainview) {
		view = mainview;
	}

	public void onClick(DialogInterface dialog, int i) {

	}
}
