/*
 * Tries to create the missing target folder and reports the result in a toast. It then starts
 * either a paste or a move into that folder, as the reload flag chooses.
 */
package com.cydenex.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import com.cydenex.R;

import java.io.File;

class FolderCreateListener implements DialogInterface.OnClickListener {
	final MainView view;
	final File file;
	final boolean reload;

	FolderCreateListener(MainView view,
			File file,
			boolean reload) {
		this.view = view;
		this.file = file;
		this.reload = reload;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		// The task below runs whether or not mkdirs succeeds, and mkdirs also returns false when
		// the folder already exists.
		if (file.mkdirs()) {
			view.showToast(R.string.folder_create_success, Toast.LENGTH_LONG);
		} else {
			view.showToast(R.string.folder_create_failed, Toast.LENGTH_LONG);
		}
		// reload picks paste over move.
		if (reload) {
			MainView.mainView.startPasteTask(file, true);
		} else {
			MainView.mainView.startMoveTask(file, true);
		}
	}
}
