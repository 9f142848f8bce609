/*
 * On click, shows a long toast chosen by the stored file: a folder-target message for a directory,
 * otherwise an open-failure message, which includes a path that does not exist.
 */
package com.cydenex.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import com.cydenex.R;

import java.io.File;

class FileTypeToastListener implements DialogInterface.OnClickListener {
	final MainView view;
	final File file;

	FileTypeToastListener(MainView view,File file) {
		this.view = view;
		this.file = file;
	}
	
	public void onClick(DialogInterface dialog, int whichButton) {
		if (file.isDirectory()) {
			view.showToast(R.string.folder_create_target, Toast.LENGTH_LONG);
		} else {
			view.showToast(R.string.file_open_failed, Toast.LENGTH_LONG);
		}
	}
}
