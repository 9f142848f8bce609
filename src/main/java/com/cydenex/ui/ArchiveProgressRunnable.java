package com.cydenex.ui;

import android.app.ProgressDialog;

import com.cydenex.util.ZipArchiver;

import net.lingala.zip4j.progress.ProgressMonitor;

/**
 *Shows a progress dialog for an archive task
 *
 */
class ArchiveProgressRunnable implements Runnable {
	/**
	 * Shows a progress dialog that follows the task's file header progress instead of
	 * TransferStats.
	 */
	final ZipArchiver archiveTask;
	final String title;
	final MainView mainView;
	ArchiveProgressRunnable(MainView mainView, ZipArchiver archiveTask, String title) {
		this.mainView=mainView;
		this.archiveTask=archiveTask;
		this.title=title;
	}
	@Override
	public void run() {
		// Turn on progress dialog
		mainView.mProgressHandler = new ArchiveProgressHandler(this);
		
		MainView.mProgressDialog = new ProgressDialog(mainView);
		MainView.mProgressDialog.setTitle(title);
		MainView.mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		MainView.mProgressDialog.setMax(100);
		MainView.mProgressDialog.setCancelable(true);
		//skip if the task or its progress monitor is gone or the activity is finishing; the worker
		//clears the monitor when it ends, so it is read once
		ProgressMonitor progressMonitor = archiveTask != null ? archiveTask.progressMonitor : null;
		if(progressMonitor != null && !mainView.isFinishing())
		MainView.mProgressDialog.setProgress(progressMonitor.getPercentDone());
		mainView.mProgressHandler.sendEmptyMessageDelayed(0, 100);
		MainView.mProgressDialog.show();
	}
}
