/*
 * Prepares and runs a gzip extraction on a worker thread. It posts status text, resets
 * TransferStats, adds up the source size and sets the progress ratio, then calls gzipTask.ungzip
 * with the active view's ungzip_source and extract folder.
 */
package com.cydenex.ui;

import com.cydenex.R;
import com.cydenex.util.FileManager;
import com.cydenex.util.TransferStats;

import java.io.File;

class GzipExtractRunnable implements Runnable{

	final MainView view;

	GzipExtractRunnable(MainView view) {
		this.view = view;
	}

	@Override
	public void run() {
		
		String unzipText = view.getResources().getString(R.string.the_mag);		  	      
		view.postStatusText(unzipText); 
		// The reset comes first, so totalBytes starts from zero before the += below adds this
		// source.
		TransferStats.reset();
		
		File f;
        if(view.useGridView)
        	f = new File(view.unzipGView.ungzip_source);
        else
        	f = new File(view.unzipLView.ungzip_source);
		// A single file adds its length; a folder is added up by computeFolderSize.
		if(f.isFile())       		  
      		  TransferStats.totalBytes += f.length();       		  
          else
      		  TransferStats.totalBytes += FileManager.computeFolderSize(f); 
        try {
        	// ratio is bytes per percent, e.g. a 250000-byte source gives 2500.
        	TransferStats.ratio = (TransferStats.totalBytes / 100);
        	}
        catch(ArithmeticException e) {
        	 
        	TransferStats.ratio = 1.0;
        	
        }
		
        if(view.useGridView)
		    view.gzipTask.ungzip(view.unzipGView.ungzip_source, view.unzipGView.getExtractToFolder());
        else
        	view.gzipTask.ungzip(view.unzipLView.ungzip_source, view.unzipLView.getExtractToFolder());
	}

}
