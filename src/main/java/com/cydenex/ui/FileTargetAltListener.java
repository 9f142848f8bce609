/*
 * On confirm, an existing target folder starts the paste task at once. A missing folder goes to
 * confirmMissingTargetDialog with true, where the move listener passes false.
 */
package com.cydenex.ui;

import android.content.DialogInterface;

import java.io.File;

class FileTargetAltListener implements DialogInterface.OnClickListener {
	final MainView view;
	final File folder;
	final File source;

	FileTargetAltListener(MainView view,
			File folder,
			File source) {
		this.view = view;
		this.folder = folder;
		this.source = source;
	}
	
	public void onClick(DialogInterface dialog, int whichButton) {
		if (!folder.exists()) {
			view.confirmMissingTargetDialog(source, folder, true);
		} else {
			MainView.mainView.startPasteTask(folder, true);
		}
	}
}
