package com.cydenex.ui;

import java.io.File;

/**
 * Runs off the UI thread and deletes the file at MainView.mainView.menuPos from whichever list is
 * active.
 */
class SelectedFileRunnable implements Runnable {
	
	final DeleteConfirmListener listener;
	
	SelectedFileRunnable(DeleteConfirmListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		
		 if(listener.view.useGridView) {
         
			// The position is set before the load so the view knows which entry is in use; menuPos
			// must be a valid index into fileList.
			listener.view.unzipGView.position = MainView.mainView.menuPos;
            listener.view.startDeleteTask(listener.view.unzipGView.fileList.get(MainView.mainView.menuPos));	         
          }  
          else {
        	  listener.view.unzipLView.position = MainView.mainView.menuPos;
        	  listener.view.startDeleteTask(listener.view.unzipLView.fileList.get(MainView.mainView.menuPos));	 
          }
	}

}
