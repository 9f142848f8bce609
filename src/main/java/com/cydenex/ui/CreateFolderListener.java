/*
 * When the dialog is confirmed, this creates the chosen folder, refreshes the visible browser,
 * reports the result in a toast and opens the new folder through MainView.openFolderEntry.
 */
package com.cydenex.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import com.cydenex.R;
import com.cydenex.tablet.ui.placeslist.PlaceEntry;
import com.cydenex.util.FileManager;

import java.io.File;

class CreateFolderListener implements DialogInterface.OnClickListener {
	final MainView view;
	final File folder;
	final FileManager fileManager;
	final PlaceEntry place;

	CreateFolderListener(MainView view,
			File folder,
			FileManager fileManager,
			PlaceEntry place) {
		this.view = view;
		this.folder = folder;
		this.fileManager = fileManager;
		this.place = place;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		int position = 0;
		// mkdirs also creates any missing parents. It returns false when the folder already exists
		// or cannot be made, and either case shows the failure toast.
		if (folder.mkdirs()) {
			if (view.useGridView) {
				if (view.unzipGView.getLastVisiblePosition() > 1) {
					position = view.unzipGView.getLastVisiblePosition() - 1;
				}
				// The browser is refreshed before openFolderEntry is called with the same file
				// manager and place.
				view.unzipGView.refreshList(0);
			} else {
				if (view.unzipLView.getLastVisiblePosition() > 1) {
					position = view.unzipLView.getLastVisiblePosition() - 1;
				}
				view.unzipLView.refreshList(0);
			}
			view.showToast(R.string.folder_create_success, Toast.LENGTH_SHORT);
			view.openFolderEntry(fileManager, place, folder);
		} else {
			view.showToast(R.string.folder_create_failed, Toast.LENGTH_SHORT);
		}

	}
}
