/*
 * OK button handler with no action of its own; the alert dialog closes itself after the click.
 */
package com.cydenex.ui;

import android.content.DialogInterface;

class InfoDialogOkListener implements DialogInterface.OnClickListener { 	            

	final MainView view;
	
	InfoDialogOkListener(MainView view) {
		this.view = view;
	}

	public void onClick(DialogInterface dialog, int which) {

	  //Dismiss should happen automatically
	}
}
