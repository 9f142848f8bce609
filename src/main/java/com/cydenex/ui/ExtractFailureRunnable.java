package com.cydenex.ui;

import com.cydenex.R;

/**
 * Shows the archive-failure text on the UI thread.
 */
class ExtractFailureRunnable implements Runnable {

	final ExtractRunnable parent;
	
	ExtractFailureRunnable(ExtractRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		
		 String unzipText = parent.view.getResources().getString(R.string.arch_fail);		  	      
	      parent.view.postStatusText(unzipText);
	}

}
