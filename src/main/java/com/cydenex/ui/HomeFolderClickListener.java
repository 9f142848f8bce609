/*
 * Each click calls MainView.goToHomeFolder, and the clicked view is not used.
 */
package com.cydenex.ui;

import android.view.View;

class HomeFolderClickListener implements View.OnClickListener {
	final MainView mainView;
	HomeFolderClickListener(MainView mainView) {
		this.mainView=mainView;
	}
	@Override
	public void onClick(View v) {
		mainView.goToHomeFolder();
	}
}
