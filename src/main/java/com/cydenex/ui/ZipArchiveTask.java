package com.cydenex.ui;

import com.cydenex.R;
import com.cydenex.util.ZipArchiver;

import java.io.File;

/*
 * Class is responsible for zip operations
 */
class ZipArchiveTask implements Runnable {
	final MainView view;
	final File file;

	ZipArchiveTask(MainView view, File file) {
		this.view = view;
		this.file = file;

	}

	public void run() {
		// With no file given, the current selection in the active view is zipped.
		String source;
		if (file == null) {
			if (view.useGridView) {
				source = view.unzipGView.getSelectedFile().getAbsolutePath();
			} else {
				source = view.unzipLView.getSelectedFile().getAbsolutePath();
			}
		} else {
			source = file.getAbsolutePath();
		}
		String target;
		// Only the last dot of the name is replaced, so "a.b.txt" becomes "a.b.zip"; a name with
		// no dot, as in "/x.y/file", just gets ".zip" appended.
		if (source.lastIndexOf(".") > source.lastIndexOf("/")) {
			target = new String(source.substring(0, source.lastIndexOf("."))
					+ ".zip");
		} else {
			target = source + ".zip";
		}
		// The listener and progress monitor are set up before zipSingle so progress reaches the dialog.
		view.zipTask = new ZipArchiver(view, target, true);
		view.zipTask.addZipListener(MainView.mainView);
		view.zipTask.loadProgressMonitor();
		String strInfo = view.getResources().getString(R.string.creating_zip);
		view.showProgressDialog(strInfo, view.zipTask);
		view.zipTask.zipSingle(source, target);
	}
}
