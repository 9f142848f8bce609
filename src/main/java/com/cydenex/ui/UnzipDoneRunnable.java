/*
 * UnzipRunnable posts this when isEncrypted returns true; it marks unzipActive, hides the phone
 * title progress bar and opens dialog 14.
 */
package com.cydenex.ui;

import android.view.View;

class UnzipDoneRunnable implements Runnable {
	final UnzipRunnable parent;
	UnzipDoneRunnable(UnzipRunnable parent) {
		this.parent=parent;
	}
	@Override
	public void run() {
		parent.mainView.unzipActive = true;
		//hide progress bar
		if(MainView.IS_PHONE)
			if(parent.mainView.titleProgressBar!=null) 
				parent.mainView.titleProgressBar.setVisibility(View.GONE);
		MainView.mainView.fileDialogs(14);
	}
}
