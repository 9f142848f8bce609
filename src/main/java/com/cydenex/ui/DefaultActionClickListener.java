/*
 * Any click on the attached view calls MainView.showNewFolderDialog, and the view itself is not
 * used.
 */
package com.cydenex.ui;

import android.view.View;

class DefaultActionClickListener implements View.OnClickListener {
	final MainView mainView;
	DefaultActionClickListener(MainView mainView) {
		this.mainView=mainView;
	}
	@Override
	public void onClick(View v) {
		mainView.showNewFolderDialog();
	}
}
