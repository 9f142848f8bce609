/*
 * Runs a RAR extraction off the UI thread, passing the active view's unrar_source and extract
 * folder to rarTask.extractAll; useGridView decides which view supplies them.
 */
package com.cydenex.ui;

class RarExtractRunnable implements Runnable {

	final MainView view;
	
	RarExtractRunnable(MainView view) {
		this.view = view;
	}

	@Override
	public void run() {

        if(view.useGridView)
		    view.rarTask.extractAll(view.unzipGView.unrar_source, view.unzipGView.getExtractToFolder());
        else
        	view.rarTask.extractAll(view.unzipLView.unrar_source, view.unzipLView.getExtractToFolder());
	}
}
