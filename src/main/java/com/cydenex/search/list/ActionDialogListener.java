/*
 * Handles a choice in the search list's action dialog: item 0 opens the chosen file, item 1 its
 * folder, and any other index does nothing.
 */
package com.cydenex.search.list;

import android.content.DialogInterface;

class ActionDialogListener implements DialogInterface.OnClickListener {
	final SearchListView view;

	ActionDialogListener(SearchListView v) {
		view = v;
	}

	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			view.openFile();
			break;
		case 1:
			view.openFolder();
			break;
		

		}
	}
}
