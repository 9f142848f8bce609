/*
 * A dialog click listener that does nothing, so the places list stays as it was.
 */
package com.cydenex.ui;

import android.content.DialogInterface;

class RemovePlaceCancelListener implements DialogInterface.OnClickListener {
	final MainView view;

	RemovePlaceCancelListener(MainView view) {
		this.view = view;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
