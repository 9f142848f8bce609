package com.cydenex.ui;

import android.view.View;

/**
 * Opens search.
 */
class SearchClickListener implements View.OnClickListener {
	final MainView mainView;
	SearchClickListener(MainView mainView) {
		this.mainView=mainView;
	}
	@Override
	public void onClick(View v) {
		mainView.openSearch();
	}
}
