/*
 * Each click calls MainView.openAppManager, and the clicked view is not used.
 */
package com.cydenex.ui;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	final MainView mainView;
	RefreshClickListener(MainView mainView) {
		this.mainView=mainView;
	}
	@Override
	public void onClick(View v) {
		mainView.openAppManager();
	}
}
