package com.cydenex.ui;

import com.cydenex.util.FileManager;

import java.io.File;

/**
 * Counts the items under the file, meant for a worker thread of the properties dialog.
 */
class FileDeleteRunnable implements Runnable {

	final MainView view;
	final FileManager fileOp;
	final File file;
	
	FileDeleteRunnable(MainView view, FileManager fileOp, File file) {
		this.view = view;
		this.fileOp = fileOp;
		this.file = file;
	}

	@Override
	public void run() {
		
		fileOp.countItems(file, true);

	}

}
