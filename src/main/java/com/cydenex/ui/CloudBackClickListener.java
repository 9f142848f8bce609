package com.cydenex.ui;

import android.view.View;

import com.cydenex.util.TransferMode;

/**
 * Switches back to the local view when connected and not in cloud mode; otherwise it connects and
 * builds the cloud view.
 */
class CloudBackClickListener implements View.OnClickListener {
	final MainView mainView;
	CloudBackClickListener(MainView mainView) {
		this.mainView=mainView;
	}
	@Override
	public void onClick(View v) {
		if(mainView.cloudManager.connected 
				&& !mainView.cloudToggle.isChecked()) {
			//hide cloud view
			if(mainView.cloudListView!=null) 
				mainView.cloudListView.setVisibility(View.GONE);
			//reset back to local view for that button
			if(mainView.cloudLocalButton!=null) {
				mainView.cloudLocalButton.setVisibility(View.GONE);
				//in case we are in a cloud view
				if(mainView.cloudLocalButton.isChecked()) 
					mainView.cloudLocalButton.performClick();
			}
			//refresh local view and display
			mainView.listMode = TransferMode.NORMAL;
			if(mainView.useGridView) mainView.unzipGView.setVisibility(View.VISIBLE);
			else mainView.unzipLView.setVisibility(View.VISIBLE);
			mainView.refreshList();
		}
		else {
			// Reached whenever the first condition fails, including when cloud is already selected
			// while connected.
			mainView.cloudManager.connect();
			mainView.initCloudView();
		}
	}
}
