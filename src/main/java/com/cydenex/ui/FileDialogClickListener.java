/*
 * Each click calls MainView.fileDialogs with code 15, ignoring the clicked view.
 */
package com.cydenex.ui;

import android.view.View;

class FileDialogClickListener implements View.OnClickListener {
	final MainView mainView;
	FileDialogClickListener(MainView mainView) {
		this.mainView=mainView;
	}
	@Override
	public void onClick(View v) {
		mainView.fileDialogs(15);
	}
}
