/*
 * Each click calls MainView.openTaskManager, and the clicked view is not used.
 */
package com.cydenex.ui;

import android.view.View;

class OptionsClickListener implements View.OnClickListener {
	final MainView mainView;
	OptionsClickListener(MainView mainView) {
		this.mainView=mainView;
	}
	@Override
	public void onClick(View v) {
		mainView.openTaskManager();
	}
}
