package com.cydenex.ui;

import android.view.View;

/**
 * Opens the app manager.
 */
class AppManagerClickListener implements View.OnClickListener {
	final MainView mainView;
	AppManagerClickListener(MainView mainView) {
		this.mainView=mainView;
	}
	@Override
	public void onClick(View v) {
		mainView.openAppManager();
	}
}
