package com.cydenex.ui;

import android.content.DialogInterface;

class NoOpClickListener2 implements DialogInterface.OnClickListener {
	final MainView view;

	NoOpClickListener2(MainView view) {
		this.view = view;
	}
	
	/**
	 * Dismisses the dialog with no other action.
	 */
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
