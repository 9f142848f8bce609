package com.cydenex.ui;

import android.content.DialogInterface;

import java.io.File;

class DropCopyListener implements DialogInterface.OnClickListener {
	final MainView view;
	final File file;
	final File target;

	DropCopyListener(MainView view,
			File file,
			File target) {
		this.view = view;
		this.file = file;
		this.target = target;
	}
	
	public void onClick(DialogInterface dialog, int whichButton) {
		// Same as DropMoveListener but passes true and starts the paste task.
		if (!file.exists()) {
			view.confirmMissingTargetDialog(target, file, true);
		} else {
			MainView.mainView.startPasteTask(file, true);
		}
	}
}
