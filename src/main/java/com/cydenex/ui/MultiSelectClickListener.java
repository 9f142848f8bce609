package com.cydenex.ui;

import android.view.View;

/**
 * Opens file dialog 15.
 */
class MultiSelectClickListener implements View.OnClickListener {
	final MainView mainView;
	MultiSelectClickListener(MainView mainView) {
		this.mainView=mainView;
	}
	@Override
	public void onClick(View v) {
		mainView.fileDialogs(15);
	}
}
