/*
 * Pushes VIEW_ZIP_ARCHIVE_STATE on viewStateStack, which OperationFinishedRunnable later pops. It
 * then creates a fresh ZipArchiver, turns on multiple selection in the active view and passes
 * listEntries of its source path to listZipEntries.
 */
package com.cydenex.ui;

import com.cydenex.util.OperationState;
import com.cydenex.util.ZipArchiver;

class ZipOpenRunnable implements Runnable {
	final MainView mainView;
	ZipOpenRunnable(MainView mainView) {
		this.mainView=mainView;
	}
	@Override
	public void run() {
		MainView.viewState = OperationState.VIEW_ZIP_ARCHIVE_STATE;
		mainView.viewStateStack.push(MainView.viewState);

		mainView.zipTask = new ZipArchiver(mainView);

		if(mainView.useGridView) {
			mainView.unzipGView.multipleSel=true;
			mainView.listZipEntries(mainView.zipTask.listEntries(
					mainView.unzipGView.getUNZIPSourceFilePath()));            				
		}
		else {
			mainView.unzipLView.multipleSel=true;
			mainView.listZipEntries(mainView.zipTask.listEntries(
					mainView.unzipLView.getUNZIPSourceFilePath()));
		}
	}
}
