/*
 * Packs the file selected in the active view with tar, on the worker thread ActionMenuListener
 * starts. It builds a new TarArchiver with MainView.mainView as pack listener, posts the_min
 * status text, resets TransferStats, adds up the selection's size and sets the progress ratio. It
 * then calls tar with the selected path and the view's extract folder as destination.
 */
package com.cydenex.ui;

import com.cydenex.R;
import com.cydenex.util.FileManager;
import com.cydenex.util.TarArchiver;
import com.cydenex.util.TransferStats;

import java.io.File;

class ZipExtractRunnable implements Runnable{

	final ActionMenuListener listener;

	ZipExtractRunnable(ActionMenuListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		
		// Each run replaces view.tarTask with a new instance, which TarExtractRunnable also reads
		// from that field.
		listener.view.tarTask = new TarArchiver(listener.view);
 		listener.view.tarTask.addPackListener(MainView.mainView);  
 		String unzipText = listener.view.getResources().getString(R.string.the_min);		  	      
 		listener.view.postStatusText(unzipText);
 		// The reset comes before the += below, so the total covers only this selection.
 		TransferStats.reset();
 		
 		File f;
        if(listener.view.useGridView)
        	f = new File(listener.view.unzipGView.getSelectedFile().getAbsolutePath());
        else
        	f = new File(listener.view.unzipLView.getSelectedFile().getAbsolutePath());
 		
 		// A file adds its length; a folder is added up through computeFolderSize.
 		if(f.isFile())       		  
      		  TransferStats.totalBytes += f.length();       		  
      	  else
      		  TransferStats.totalBytes += FileManager.computeFolderSize(f); 
 		try {
         	// ratio is bytes per percent, e.g. a 4000000-byte folder gives 40000.
         	TransferStats.ratio = (TransferStats.totalBytes / 100);
         	}
         catch(ArithmeticException e) {
         	 
         	TransferStats.ratio = 1.0;
         	
         }
        
        // The destination is getExtractToFolder, the same folder the extract runnables write into.
        if(listener.view.useGridView)
        	listener.view.tarTask.tar(listener.view.unzipGView.getSelectedFile().getAbsolutePath(), listener.view.unzipGView.getExtractToFolder());
        else
        	listener.view.tarTask.tar(listener.view.unzipLView.getSelectedFile().getAbsolutePath(), listener.view.unzipLView.getExtractToFolder());
		 
	}

}
