package com.cydenex.ui;

import android.widget.TextView;

import com.cydenex.util.FileManager;

/**
 * Shows the running size in MB and posts itself again every 100 ms while computeSizeDepth
 * stays above zero.
 */
class ProgressTextUpdater implements Runnable {

	final MainView view;
	final TextView label;
	final FileManager fileOp;
	
	ProgressTextUpdater(MainView view, TextView label, FileManager fileOp) {
		this.view = view;
		this.label = label;
		this.fileOp = fileOp;
	}

	@Override
	public void run() {
		
		label.setText(" " + fileOp.sizeText + " MB");
		if(fileOp.computeSizeDepth > 0)
			view.sizeHandler.postDelayed(this, 100);
		else {
			
			// Once the count reaches zero, any repost still queued on sizeHandler is removed.
			view.sizeHandler.removeCallbacks(this);
		}
	}

}
