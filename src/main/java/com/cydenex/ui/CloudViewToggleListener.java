/*
 * Switches between the cloud list and the local grid or list view, choosing by the checked state
 * of cloudLocalButton when clicked. When checked, it builds the cloud view if still null, hides
 * toolbarButton5 and the multi and drag menu items, shows cloudListView and sets listMode to
 * CLOUD. When unchecked, it reverses those steps, sets NORMAL, titles the activity with the active
 * view's path and refreshes the list.
 */
package com.cydenex.ui;

import android.view.View;

import com.cydenex.util.TransferMode;

class CloudViewToggleListener implements View.OnClickListener {
	final MainView mainView;
	CloudViewToggleListener(MainView mainView) {
		this.mainView=mainView;
	}
	@Override
	public void onClick(View v) {

		boolean newState = mainView.cloudLocalButton.isChecked();
		if(newState) {
			mainView.cloudLocalButton.setVisibility(View.GONE);
			//create cloud view if needed
			if(mainView.cloudListView==null) mainView.initCloudView();
			//hide stuff we shouldn't touch in cloud view
			if(mainView.toolbarButton5!=null) mainView.toolbarButton5.setVisibility(View.GONE);
			if(mainView.multiMenuItem!=null) mainView.multiMenuItem.setVisible(false);
			if(mainView.dragToggleItem!=null) mainView.dragToggleItem.setVisible(false);

			//show cloud list view
			mainView.cloudListView.setVisibility(View.VISIBLE);
			// The cloud manager is set each time the cloud view is shown, not only when it is
			// created.
			mainView.cloudListView.setCloudManager(mainView.cloudManager);
			mainView.cloudLocalButton.setVisibility(View.VISIBLE);
			mainView.listMode = TransferMode.CLOUD;
			if(mainView.useGridView) mainView.unzipGView.setVisibility(View.GONE);
			else mainView.unzipLView.setVisibility(View.GONE);
		}
		else {
			//show stuff we shouldn't touch in cloud view
			if(mainView.toolbarButton5!=null) mainView.toolbarButton5.setVisibility(View.VISIBLE);
			if(mainView.multiMenuItem!=null) mainView.multiMenuItem.setVisible(true);
			if(mainView.dragToggleItem!=null) mainView.dragToggleItem.setVisible(true);

			//hide cloud list view, populate and show local views
			mainView.cloudListView.setVisibility(View.GONE);
			mainView.listMode = TransferMode.NORMAL;
			if(mainView.useGridView) {
				mainView.unzipGView.setVisibility(View.VISIBLE);
				// The title becomes the absolute path of the file the active local view currently
				// holds.
				MainView.mainView.setTitle(mainView.unzipGView.file.getAbsolutePath());
			}
			else {
				mainView.unzipLView.setVisibility(View.VISIBLE);
				MainView.mainView.setTitle(mainView.unzipLView.file.getAbsolutePath());
			}
			mainView.refreshList();
		}
	}
}
