/*
 * Posted by ExtractRunnable for an archive that is not encrypted, just before unzip starts on the
 * worker thread; it looks up the extracting_wait string and passes it to postStatusText.
 */
package com.cydenex.ui;

import com.cydenex.R;

/**
 * Shows the extracting text on the UI thread.
 */
class ExtractFailureRunnable implements Runnable {

	final ExtractRunnable parent;
	
	ExtractFailureRunnable(ExtractRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		
		 String unzipText = parent.view.getResources().getString(R.string.extracting_wait);		  	      
	      parent.view.postStatusText(unzipText);
	}

}
