/*
 * Handles a pick from the archive menu dialog by its index. Item 0 opens the selected file as an
 * Android package through an ACTION_VIEW intent, and items 1 to 4 pass on to MainView's
 * unzip-here, unzip-to, view-zip and share actions.
 */
package com.cydenex.ui;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.cydenex.R;
import com.cydenex.util.OperationState;

class ArchiveMenuListener implements DialogInterface.OnClickListener {
	final MainView view;

	ArchiveMenuListener(MainView view) {
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri data;
			// The path comes from whichever browser is shown, the grid or the list.
			if (view.useGridView) {
				data = Uri.parse("file://"
						+ view.unzipGView.getUNZIPSourceFilePath());
			} else {
				data = Uri.parse("file://"
						+ view.unzipLView.getUNZIPSourceFilePath());
			}
			intent.setDataAndType(data,
					"application/vnd.android.package-archive");
			try {
				view.startActivity(intent);
			} catch (ActivityNotFoundException error) {
				view.showToast(R.string.app_not_found, Toast.LENGTH_LONG);
			}
		} else if (which == 1) {
			view.startUnzipHereTask();
		} else if (which == 2) {
			// Unzip-to opens its prompt only while the shared view state is NEUTRAL_STATE, and
			// otherwise the tap does nothing.
			if (MainView.viewState == OperationState.NEUTRAL_STATE) {
				view.showUnzipStart();
			}
		} else if (which == 3) {
			view.startViewZipTask();
		} else if (which == 4) {
			view.shareFile();
		}

	}
}
