/*
 * Worker-thread body that calls FileManager.computeSize on one file with the flag true;
 * ProgressTextUpdater reads sizeText and computeSizeDepth from the same FileManager.
 */
package com.cydenex.ui;

import com.cydenex.util.FileManager;

import java.io.File;

class ProgressStartRunnable implements Runnable {

	final MainView view;
	final FileManager fileOp;
	final File file;
	
	ProgressStartRunnable(MainView view, FileManager fileOp, File file) {
		this.view = view;
		this.fileOp = fileOp;
		this.file = file;
	}

	@Override
	public void run() {
		
		fileOp.computeSize(file, true);

	}

}
