package com.cydenex.ui;

import android.view.View;

/**
 * Runs on the UI thread when the zip is encrypted: marks an unzip as active and hides the phone
 * progress bar.
 */
class ExtractSuccessRunnable implements Runnable {

	final ExtractRunnable parent;
	
	ExtractSuccessRunnable(ExtractRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		
		parent.view.unzipActive = true;
        if(MainView.IS_PHONE && parent.view.titleProgressBar != null)
			  parent.view.titleProgressBar.setVisibility(View.GONE);     

        // Dialog id 14 is asked of the main view.
        MainView.mainView.fileDialogs(14);
	}

}
