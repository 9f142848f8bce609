/*
 * Each click calls upFolder on whichever of the grid or list view is active.
 */
package com.cydenex.ui;

import android.view.View;

class UpFolderClickListener implements View.OnClickListener {
	final MainView mainView;
	UpFolderClickListener(MainView mainView) {
		this.mainView=mainView;
	}
	@Override
	public void onClick(View v) {
		if(mainView.useGridView) mainView.unzipGView.upFolder();
		else mainView.unzipLView.upFolder();
	}
}
