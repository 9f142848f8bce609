package com.cydenex.ui;

import android.os.Looper;

import com.cydenex.util.ZipArchiver;

/**
 * Opens the selected zip on a worker thread and posts the result back to the UI through
 * view.handler.
 */
class ExtractRunnable implements Runnable{

	final MainView view;
	
	ExtractRunnable(MainView view) {
		this.view = view;
	}

	@Override
	public void run() {
		
		// A Looper is set up because code on this thread may need one, for example to make a
		// Handler.
		Looper.prepare(); 
        String sourcePath;
        if(view.useGridView)
        	sourcePath = view.unzipGView.getUNZIPSourceFilePath();
        else
        	sourcePath = view.unzipLView.getUNZIPSourceFilePath();

        // The false flag is given as it stands.
        view.zipTask = new ZipArchiver(view, sourcePath, false);
        // The progress monitor is loaded before the encryption check and before the listener is attached.
        view.zipTask.loadProgressMonitor();
        view. zipTask.addUnzipListener(view);
        if(view.zipTask.isEncrypted(sourcePath))
        view.handler.post(new ExtractSuccessRunnable(this));
        else {
        	// isEncrypted is false for a zip with no password: the status text is posted to the UI
        	// thread, and unzip is then called on this thread.
        	view.handler.post(new ExtractFailureRunnable(this));
        	
        	if(view.useGridView)
        		view.zipTask.unzip(view.unzipGView.getUNZIPSourceFilePath(), view.unzipGView.getExtractToFolder());
        	else
                view.zipTask.unzip(view.unzipLView.getUNZIPSourceFilePath(), view.unzipLView.getExtractToFolder());
        }
		
	}

}
