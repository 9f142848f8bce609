/*
 * Background worker that extracts a zip archive with the password entered through
 * ExtractNameDialogListener. It posts a runnable that shows the title progress bar, stores the
 * password on MainView, then picks a destination by state. In UNZIP_STATE it extracts the whole
 * archive, to the extract folder when unzipActive is set or to the current parent folder
 * otherwise. In VIEW_ZIP_ARCHIVE_STATE it extracts only extractedList. Each branch builds a fresh
 * ZipArchiver on MainView.zipTask, loads its progress monitor and registers MainView as the unzip
 * listener before extracting.
 */
package com.cydenex.ui;

import com.cydenex.util.OperationState;
import com.cydenex.util.ZipArchiver;

class ExtractTask implements Runnable {
	final ExtractNameDialogListener parent;

	ExtractTask(ExtractNameDialogListener extractnamedialoglistener) {
		parent = extractnamedialoglistener;
	}

	public void run() {
		// Showing the progress bar is posted to the handler because run() executes on a worker
		// thread, and Android views must be touched on the UI thread.
		parent.view.handler.post(new ShowProgressRunnable(this));
		// The password is saved on MainView before any branch is chosen, so it is set even when no
		// state matches and nothing is extracted.
		parent.view.extractPassword = parent.text.getText().toString();

		if (parent.view.unzipActive
				&& MainView.viewState == OperationState.UNZIP_STATE) {
			String msg = parent.view.getResources().getString(R.string.preparing_for_extract);
			parent.view.postStatusText(msg);

			if (parent.view.useGridView) {
				parent.view.zipTask = new ZipArchiver(parent.view,
						parent.view.unzipGView.getUNZIPSourceFilePath(), false);

				// The progress monitor is loaded and the listener is added before
				// extractWithPassword is called, so MainView is registered by the time extraction
				// runs.
				parent.view.zipTask.loadProgressMonitor();
				parent.view.zipTask.addUnzipListener(parent.view);
				parent.view.zipTask.extractWithPassword(
						parent.view.unzipGView.getUNZIPSourceFilePath(),
						parent.view.unzipGView.getExtractToFolder(),
						parent.view.extractPassword);
			} else {
				parent.view.zipTask = new ZipArchiver(parent.view,
						parent.view.unzipLView.getUNZIPSourceFilePath(), false);

				parent.view.zipTask.loadProgressMonitor();
				parent.view.zipTask.addUnzipListener(parent.view);
				parent.view.zipTask.extractWithPassword(
						parent.view.unzipLView.getUNZIPSourceFilePath(),
						parent.view.unzipLView.getExtractToFolder(),
						parent.view.extractPassword);
			}
		} else if (!parent.view.unzipActive
				&& MainView.viewState == OperationState.UNZIP_STATE) {
			String msg = parent.view.getResources().getString(R.string.preparing_for_extract);
			parent.view.postStatusText(msg);

			if (parent.view.useGridView) {
				parent.view.zipTask = new ZipArchiver(parent.view,
						parent.view.unzipGView.getUNZIPSourceFilePath(), false);

				parent.view.zipTask.loadProgressMonitor();
				parent.view.zipTask.addUnzipListener(parent.view);
				parent.view.zipTask.extractWithPassword(
						parent.view.unzipGView.getUNZIPSourceFilePath(),
						parent.view.unzipGView.getCurrentParentPath(),
						parent.view.extractPassword);
			} else {
				parent.view.zipTask = new ZipArchiver(parent.view,
						parent.view.unzipLView.getUNZIPSourceFilePath(), false);

				parent.view.zipTask.loadProgressMonitor();
				parent.view.zipTask.addUnzipListener(parent.view);
				parent.view.zipTask.extractWithPassword(
						parent.view.unzipLView.getUNZIPSourceFilePath(),
						parent.view.unzipLView.getCurrentParentPath(),
						parent.view.extractPassword);
			}
		} else if (MainView.viewState == OperationState.VIEW_ZIP_ARCHIVE_STATE) {
			String msg = parent.view.getResources().getString(R.string.preparing_for_extract);
			parent.view.postStatusText(msg);
			if (parent.view.useGridView) {
				// In this state the ZipArchiver is constructed with the extract-to folder rather
				// than the archive path, while the archive path still goes to
				// extractSelectedWithPassword.
				parent.view.zipTask = new ZipArchiver(parent.view,
						parent.view.unzipGView.getExtractToFolder(), false);

				parent.view.zipTask.loadProgressMonitor();
				parent.view.zipTask.addUnzipListener(parent.view);
				parent.view.zipTask.extractSelectedWithPassword(
						parent.view.unzipGView.getUNZIPSourceFilePath(),
						parent.view.unzipGView.getExtractToFolder(),
						parent.view.extractPassword,
						parent.view.extractedList);
			} else {
				parent.view.zipTask = new ZipArchiver(parent.view,
						parent.view.unzipLView.getExtractToFolder(), false);

				parent.view.zipTask.loadProgressMonitor();
				parent.view.zipTask.addUnzipListener(parent.view);
				parent.view.zipTask.extractSelectedWithPassword(
						parent.view.unzipLView.getUNZIPSourceFilePath(),
						parent.view.unzipLView.getExtractToFolder(),
						parent.view.extractPassword,
						parent.view.extractedList);
			}
		}
	}
}
