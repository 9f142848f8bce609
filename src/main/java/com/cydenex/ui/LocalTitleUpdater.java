/*
 * Sets the main window title to sdCardPath plus /AndroZip, and PackZipTask posts it for the list
 * browser.
 */
package com.cydenex.ui;

class LocalTitleUpdater implements Runnable {
	final PackZipTask packTask;

	LocalTitleUpdater(PackZipTask packTask) {
		this.packTask = packTask;
	}
	@Override
	public void run() {
		MainView.mainView.setTitle(packTask.view.sdCardPath + "/AndroZip");
		
	}
}
