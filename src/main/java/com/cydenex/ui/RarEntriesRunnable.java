/*
 * Shows the confirm button with the extract_upper text, plus the cancel and check-all buttons. It
 * then lists the given RAR entries in the active view and unchecks them all.
 */
package com.cydenex.ui;

import java.util.ArrayList;

import android.view.View;

import com.cydenex.R;

class RarEntriesRunnable implements Runnable {
	final ArrayList entries;
	final MainView mainView;
	RarEntriesRunnable(MainView mainView, ArrayList entries) {
		this.mainView=mainView; this.entries=entries;
	}
	@Override
	public void run() {
		mainView.confirmButton.setVisibility(View.VISIBLE);
		mainView.confirmButton.setText(R.string.extract_upper);
		mainView.cancelButton.setVisibility(View.VISIBLE);
		MainView.checkAllButton.setVisibility(View.VISIBLE);

		if(mainView.useGridView) {
			mainView.unzipGView.showRarEntries(entries);
			mainView.unzipGView.uncheckAllFiles();
		}
		else {
			mainView.unzipLView.showRarEntries(entries);
			mainView.unzipLView.uncheckAllFiles();
		}
	}
}
