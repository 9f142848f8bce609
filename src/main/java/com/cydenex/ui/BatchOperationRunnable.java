/*
 * Deletes a list of items off the UI thread, holding the app wake lock from before
 * FileManager.deleteSelected until it returns.
 */
package com.cydenex.ui;

import com.cydenex.util.AppSettings;

import java.util.ArrayList;

class BatchOperationRunnable implements Runnable {

	final MainView view;
	final ArrayList items;
	
	BatchOperationRunnable(MainView view, ArrayList items) {
		this.view = view;
		this.items = items;
	}

	@Override
	public void run() {
		
		AppSettings.acquireWakeLock();
		view.fileOps.deleteSelected(items, MainView.mainView);
		AppSettings.releaseWakeLock();
		
	}

}
