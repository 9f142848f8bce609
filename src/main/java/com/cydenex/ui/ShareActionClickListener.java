/*
 * Each click passes MainView to SystemUtils.openAntivirusInstall, and the clicked view is not
 * used.
 */
package com.cydenex.ui;

import android.view.View;

import com.cydenex.util.SystemUtils;

class ShareActionClickListener implements View.OnClickListener {
	final MainView mainView;
	ShareActionClickListener(MainView mainView) {
		this.mainView=mainView;
	}
	@Override
	public void onClick(View v) {
		SystemUtils.openAntivirusInstall(mainView);
	}
}
