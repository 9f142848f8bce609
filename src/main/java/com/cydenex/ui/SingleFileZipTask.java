/*
 * Zips one file into an archive beside it, named with .zip appended; for example, /sdcard/a.txt
 * becomes /sdcard/a.txt.zip. A progress dialog tied to the archiver shows while it runs.
 */
package com.cydenex.ui;

import android.os.Looper;

import com.cydenex.R;
import com.cydenex.util.ZipArchiver;

import java.io.File;
import java.util.ArrayList;

class SingleFileZipTask implements Runnable {
	final MainView view;
	final File file;

	SingleFileZipTask(MainView view, File file) {
		this.view = view;
		this.file = file;
	}

	public void run() {
    	Looper.prepare();
		// A file with no parent makes getParentFile return null, and this line then throws.
		String zipFilePath = file.getParentFile().getAbsolutePath() + "/" + file.getName() + ".zip"; 
		String strInfo = view.getResources().getString(R.string.creating_zip);
		ArrayList<String> fileList = new ArrayList<String>(1);
		fileList.add(file.getAbsolutePath());
		view.zipTask = new ZipArchiver(view, zipFilePath, true);
		view.zipTask.loadProgressMonitor();
		view.zipTask.addZipListener(MainView.mainView);
		view.showProgressDialog(strInfo, view.zipTask);
		view.zipTask.zipFiles(fileList, zipFilePath);
	}
}
