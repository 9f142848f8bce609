/*
 * Each click calls MainView.openSearch, and the clicked view is not used.
 */
package com.cydenex.ui;

import android.view.View;

class ItemActionClickListener implements View.OnClickListener {
	final MainView mainView;
	ItemActionClickListener(MainView mainView) {
		this.mainView=mainView;
	}
	@Override
	public void onClick(View v) {
		mainView.openSearch();
	}
}
