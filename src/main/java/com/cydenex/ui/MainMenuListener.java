/*
 * Passes a main menu pick, by its index 0 to 3, to unzip here, unzip to, view zip or share.
 * Unzip-to runs only when the view state is NEUTRAL_STATE.
 */
package com.cydenex.ui;

import android.content.DialogInterface;

import com.cydenex.util.OperationState;

class MainMenuListener implements DialogInterface.OnClickListener {
	final MainView view;

	MainMenuListener(MainView view) {
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			view.startUnzipHereTask();
		} else if (which == 1) {
			if (MainView.viewState == OperationState.NEUTRAL_STATE) {
				view.showUnzipStart();
			}
		} else if (which == 2) {
			view.startViewZipTask();
		} else if (which == 3) {
			view.shareFile();
		}
	}
}
