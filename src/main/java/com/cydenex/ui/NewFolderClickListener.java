package com.cydenex.ui;

import android.view.View;

/**
 * Opens the new folder dialog.
 */
class NewFolderClickListener implements View.OnClickListener {
	final MainView mainView;
	NewFolderClickListener(MainView mainView) {
		this.mainView=mainView;
	}
	@Override
	public void onClick(View v) {
		mainView.showNewFolderDialog();
	}
}
