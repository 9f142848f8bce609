/*
 * Dialog click handler with an empty onClick, so a click on it triggers no further action.
 */
package com.cydenex.ui;

import android.content.DialogInterface;

class EmptyDialogListener implements
DialogInterface.OnClickListener {
	final MainView view;

	EmptyDialogListener(MainView mainview) {
		view = mainview;
	}

	public void onClick(DialogInterface dialog, int i) {

	}
}
