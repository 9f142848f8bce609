package com.cydenex.ui;

import android.content.DialogInterface;

import java.io.File;

class DropMoveListener implements DialogInterface.OnClickListener {
	final MainView view;
	final File file;
	final File target;

	DropMoveListener(MainView view, File file, File target) {
		this.view = view;
		this.file = file;
		this.target = target;
	}

	public void onClick(DialogInterface dialog, int which) {
		// A missing folder sends the user to the create-folder prompt with false; an existing one starts
		// the move task directly.
		if (!file.exists()) {
			view.confirmMissingTargetDialog(target, file, false);
		} else {
			MainView.mainView.startMoveTask(file, true);
		}
	}
}
