package com.cydenex.ui;

import android.widget.TextView;

import com.cydenex.util.FileManager;

/**
 * Shows maxItemCount and posts itself again every 100 ms while countItemsDepth is above zero; a zero
 * count stops the repeats.
 */
class ProgressLabelRunnable implements Runnable {

	final MainView view;
	final TextView label;
	final FileManager fileOp;
	
	ProgressLabelRunnable(MainView view, TextView label, FileManager fileOp) {
		this.view = view;
		this.label = label;
		this.fileOp = fileOp;
	}

	@Override
	public void run() {
		
		label.setText(" " + fileOp.maxItemCount);
		if(fileOp.countItemsDepth > 0)
			view.handler.postDelayed(this, 100);
	}

}
