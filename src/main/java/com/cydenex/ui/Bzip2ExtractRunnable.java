/*
 * Runs a bzip2 extraction off the UI thread, passing the active view's unbzip_source and extract
 * folder to MainView.bzipTask; useGridView decides which view supplies them.
 */
package com.cydenex.ui;

class Bzip2ExtractRunnable implements Runnable{

	final MainView view;

	Bzip2ExtractRunnable(MainView view) {
		this.view = view;
	}

	@Override
	public void run() {

        if(view.useGridView)
		    view.bzipTask.unbzip(view.unzipGView.unbzip_source, view.unzipGView.getExtractToFolder());
        else
        	view.bzipTask.unbzip(view.unzipLView.unbzip_source, view.unzipLView.getExtractToFolder());
	}

}
