/*
 * A dialog click listener that takes no action, and the view it holds is never read.
 */
package com.cydenex.ui;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final MainView view;

	CancelClickListener(MainView view) {
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {

	}
}
