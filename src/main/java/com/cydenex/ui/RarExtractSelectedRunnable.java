/*
 * Passes the active view's unrar_source, extract-to folder and files to extract into
 * rarTask.extractSelected, so rarTask must already be set.
 */
package com.cydenex.ui;

class RarExtractSelectedRunnable implements Runnable { 
	final MainView mainView;
	RarExtractSelectedRunnable(MainView mainView) {
		this.mainView=mainView;
	}
	@Override
	public void run() {
		if(mainView.useGridView)
			mainView.rarTask.extractSelected(mainView.unzipGView.unrar_source, 
					mainView.unzipGView.getExtractToFolder(), 
					mainView.unzipGView.getFilesToExtract());
		else mainView.rarTask.extractSelected(mainView.unzipLView.unrar_source, 
				mainView.unzipLView.getExtractToFolder(), mainView.unzipLView.getFilesToExtract());
	}
}
