package com.cydenex.ui;

import android.content.DialogInterface;

import java.io.File;

class FileTargetListener implements DialogInterface.OnClickListener {
	final MainView view;
	final File folder;
	final File source;

	FileTargetListener(MainView view, File folder, File source) {
		this.view = view;
		this.folder = folder;
		this.source = source;
	}

	public void onClick(DialogInterface dialog, int which) {
		// A missing folder sends the user to the create-folder prompt with false; an existing one starts
		// the move task directly.
		if (!folder.exists()) {
			view.confirmMissingTargetDialog(source, folder, false);
		} else {
			MainView.mainView.startMoveTask(folder, true);
		}
	}
}
