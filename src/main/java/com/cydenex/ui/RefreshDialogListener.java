/*
 * On any dialog button, asks MainView to reset its unzip source. The button index is ignored.
 */
package com.cydenex.ui;

import android.content.DialogInterface;

class RefreshDialogListener implements
DialogInterface.OnClickListener {
	final MainView view;

	RefreshDialogListener(MainView mainview) {
		view = mainview;
	}

	public void onClick(DialogInterface dialoginterface, int i) {

		view.resetUnzipSource();
	}
}
