package com.cydenex.ui;

import android.content.DialogInterface;

import com.cydenex.util.OperationState;

/**
 * Confirms a delete; multiple deletes go through DeleteSelectionTask, a single delete takes the
 * item chosen from the menu.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener { 	
	            
	final MainView view;
	
	DeleteConfirmListener(MainView view) {
		this.view = view;
	}

	public void onClick(DialogInterface dialog, int which) {
	       	
			if (MainView.viewState == OperationState.DELETE_MULTIPLE) {
				
				// Multiple deletes go through DeleteSelectionTask rather than a direct delete.
				view.startDeleteSelectionTask();
			}
			
			else {
				
				// A single item is handled off the UI thread.
				SelectedFileRunnable r = new SelectedFileRunnable(this);
				new Thread(r).start();
			}
			
	 }//on click
	    	        
}
