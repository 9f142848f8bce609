/*
 * Builds a zip of the selected entries on a worker thread. It picks the archive path from the
 * visible browser's level and current file, then creates a ZipArchiver on the view and connects it
 * to the main view's listener and a progress dialog. It then zips plainly or with a password,
 * depending on the shared view state. At level 0 it also moves the browser to the AndroZip folder
 * and updates the title through the handler.
 */
package com.cydenex.ui;

import android.os.Looper;

import com.cydenex.R;
import com.cydenex.util.OperationState;
import com.cydenex.util.ZipArchiver;

import java.io.File;
import java.util.ArrayList;

/*
 * Class is responsible for packing zip operations
 */
@SuppressWarnings("unchecked")
class PackZipTask implements Runnable {
	final MainView view;
	final String password;
	final int encryptionLevel;

	PackZipTask(MainView view, String password, int encryptionLevel) {
		this.view = view;
		this.password = password;
		this.encryptionLevel = encryptionLevel;

	}

	public void run() {
		String zipFilePath;
		// Looper.prepare throws if the thread already has a Looper, so each run needs a fresh
		// thread.
		Looper.prepare();
		if ((view.useGridView == false) && (view.unzipLView.level == 0)) {
			// At level 0, the current file's absolute path is joined directly to sdCardPath. For
			// example, file "/", sdCardPath "/sdcard" and archiveName "a" give
			// "//sdcard/AndroZip/a.zip".
			zipFilePath = view.unzipLView.file.getAbsolutePath()
					+ view.sdCardPath + "/AndroZip/" + view.archiveName
					+ ".zip";
			view.unzipLView.file = new File(view.sdCardPath + "/AndroZip");
			// The list's file and level change here on the worker thread, and only the title
			// change is posted to the handler.
			view.unzipLView.level = 2;
  		    view.handler.post(new LocalTitleUpdater(this));
			
		} else if ((view.useGridView == true) && (view.unzipGView.level == 0)) {
			zipFilePath = view.unzipGView.file.getAbsolutePath()
					+ view.sdCardPath + "/AndroZip/" + view.archiveName
					+ ".zip";
			view.unzipGView.file = new File(view.sdCardPath + "/AndroZip");
			view.unzipGView.level = 2;
			view.handler.post(new GridTitleUpdater(this));
		} else if (view.useGridView == true) {
			// At deeper levels the archive goes inside the current file if that is a directory,
			// otherwise into its parent.
			if (view.unzipGView.file.isDirectory()) {
				zipFilePath = view.unzipGView.file.getAbsolutePath() + "/"
						+ view.archiveName + ".zip";
			} else {
				zipFilePath = view.unzipGView.file.getParent() + "/"
						+ view.archiveName + ".zip";
			}
		} else {
			if (view.unzipLView.file.isDirectory()) {
				zipFilePath = view.unzipLView.file.getAbsolutePath() + "/"
						+ view.archiveName + ".zip";
			} else {
				zipFilePath = view.unzipLView.file.getParent() + "/"
						+ view.archiveName + ".zip";
			}
		}
		String strInfo = view.getResources().getString(R.string.creating_zip);

		ArrayList<String> fileList = null;

		if (view.useGridView) {
			fileList = (ArrayList<String>) view.unzipGView
					.getFilesToPack(false);
		} else {
			fileList = (ArrayList<String>) view.unzipLView
					.getFilesToPack(false);
		}

		view.zipTask = new ZipArchiver(view, zipFilePath, true);
		view.zipTask.addZipListener(MainView.mainView);
		view.zipTask.loadProgressMonitor();
		view.showProgressDialog(strInfo, view.zipTask);
		// Any state other than the two pack states still builds the archiver and shows the dialog,
		// but starts no zipping.
		if (MainView.viewState == OperationState.PACK_ZIP_STATE) {
			view.zipTask.zipFiles(fileList, zipFilePath);
		} else if (MainView.viewState == OperationState.PACK_ENCRY_ZIP_STATE) {
			view.zipTask.zipFilesWithOptions(fileList, zipFilePath, true,
					password, encryptionLevel);
		}
	}
}
