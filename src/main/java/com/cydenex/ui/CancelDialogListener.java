/*
 * Dialog button handler that takes no action of its own; the alert dialog closes through its
 * default handling of the click.
 */
package com.cydenex.ui;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener { 	            

	final MainView view;
	
	CancelDialogListener(MainView view) {
		this.view = view;
	}

	public void onClick(DialogInterface dialog, int which) {

	 //Dismiss should happen automatically
	}
}
