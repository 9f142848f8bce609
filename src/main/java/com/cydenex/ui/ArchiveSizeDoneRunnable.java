/*
 * Runs when isEncrypted returns true during archive sizing: it marks unzipActive, hides the title
 * progress bar on phones and opens dialog 14.
 */
package com.cydenex.ui;

import android.view.View;

class ArchiveSizeDoneRunnable implements Runnable {
	final ArchiveSizeRunnable parent;
	ArchiveSizeDoneRunnable(ArchiveSizeRunnable parent) {
		this.parent=parent;
	}
	@Override
	public void run() {
		parent.mainView.unzipActive = true;
		//hide progress bar
		if(MainView.IS_PHONE)
			if(parent.mainView.titleProgressBar!=null) {
				parent.mainView.titleProgressBar.setVisibility(View.GONE);
			}
		MainView.mainView.fileDialogs(14);
	}
}
