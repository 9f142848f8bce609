package com.cydenex.ui;

import android.os.Looper;

import com.cydenex.R;
import com.cydenex.util.OperationState;
import com.cydenex.util.ZipArchiver;

/**
 * Worker task that loads the zip progress monitor, then shows dialog 14 or unzips into the current folder.
 */
class UnzipRunnable implements Runnable {
	final MainView mainView;
	UnzipRunnable(MainView mainView) {
		this.mainView=mainView;
	}
	@Override
	public void run() {
		//runs on a worker thread that needs its own looper
		Looper.prepare();

		// Pushed here and popped when the operation finishes.
		MainView.viewState = OperationState.UNZIP_STATE;
		mainView.viewStateStack.push(MainView.viewState);
		String source="";
		if(mainView.useGridView) {
			source = mainView.unzipGView.getUNZIPSourceFilePath();
		}
		else {
			source = mainView.unzipLView.getUNZIPSourceFilePath();
		}            			
		mainView.zipTask = new ZipArchiver(mainView, source, false);

		//register listener for unzip messages
		mainView.zipTask.addUnzipListener(MainView.mainView);
		//load the progress monitor
		mainView.zipTask.loadProgressMonitor();
		// A true result from isEncrypted hands off to UnzipDoneRunnable on the UI thread, with no
		// unzip here.
		if(mainView.zipTask.isEncrypted(source)) 
			mainView.handler.post(new UnzipDoneRunnable(this));
		else {
			String msg=mainView.getResources().getString(R.string.extracting_wait);
			mainView.postStatusText(msg);
			if(mainView.useGridView) 
				mainView.zipTask.unzip(mainView.unzipGView.getUNZIPSourceFilePath(), 
						mainView.unzipGView.getCurrentParentPath());
			else mainView.zipTask.unzip(mainView.unzipLView.getUNZIPSourceFilePath(), 
					mainView.unzipLView.getCurrentParentPath());
		}            	
	}
}
