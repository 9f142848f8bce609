package com.cydenex.ui;

import android.content.DialogInterface;

import java.io.File;

class FileTargetListener implements DialogInterface.OnClickListener {
	final MainView view;
	final File file;
	final File target;

	FileTargetListener(MainView view, File file, File target) {
		this.view = view;
		this.file = file;
		this.target = target;
	}

	public void onClick(DialogInterface dialog, int which) {
		// A missing file sends the user to copy confirmation with false; an existing one starts
		// the archive task directly.
		if (!file.exists()) {
			view.confirmCopyDialog(target, file, false);
		} else {
			MainView.mainView.startMoveTask(file, true);
		}
	}
}
