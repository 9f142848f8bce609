package com.cydenex.ui;

/**
 * Unrars the active list's source; rarTask must already exist on the view.
 */
class RarExtractRunnable implements Runnable {

	final MainView view;
	
	RarExtractRunnable(MainView view) {
		this.view = view;
	}

	@Override
	public void run() {

        if(view.useGridView)
		    view.rarTask.unrar(view.unzipGView.unrar_source, view.unzipGView.getExtractToFolder());
        else
        	view.rarTask.unrar(view.unzipLView.unrar_source, view.unzipLView.getExtractToFolder());
	}
}
