/*
 * Untars on a worker thread: it posts the_mat status text, then passes the active view's
 * untar_source and extract folder to tarTask.untar. Unlike the gzip path, it leaves TransferStats
 * untouched.
 */
package com.cydenex.ui;

import com.cydenex.R;

class TarExtractRunnable implements Runnable{

	final MainView view;

	TarExtractRunnable(MainView view) {
		this.view = view;
	}

	@Override
	public void run() {
		
		String unzipText = view.getResources().getString(R.string.the_mat);		  	      
		view.postStatusText(unzipText);
		
        if(view.useGridView)
		    view.tarTask.untar(view.unzipGView.untar_source, view.unzipGView.getExtractToFolder());
        else
        	view.tarTask.untar(view.unzipLView.untar_source, view.unzipLView.getExtractToFolder());
	}

}
