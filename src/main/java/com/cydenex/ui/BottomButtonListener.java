/*
 * Handles the confirm button at the bottom of the browser, choosing what to do from the static
 * MainView.viewState: paste, move, move or copy several items, or copy and move involving the
 * cloud list. The local destination is the file field of the grid or list view, whichever
 * useGridView selects; when that path is a file, its parent folder is used. Cloud branches first
 * call cancelFileOperation and then refresh the cloud list. A click in any state not tested here
 * does nothing.
 */
package com.cydenex.ui;

import android.view.View;

import com.cydenex.util.OperationState;

import java.io.File;

class BottomButtonListener implements View.OnClickListener { 	            

	final MainView view;
	
	BottomButtonListener(MainView view) {
		this.view = view;
	}

	public void onClick(View view2) {
		
		if(MainView.viewState == OperationState.COPY_STATE) {	
       	   
		   // With the cloud list visible, the copy ends here: the operation is cancelled and the
		   // list loads fileOpSource again.
		   if(view.cloudListView != null && view.cloudListView.isShown()) {
			   
	 	   view.cancelFileOperation();
	 	   view.cloudListView.loadEntry(view.fileOpSource);
        }
		else {	
			
       	   // Otherwise the paste goes into the folder shown by the active local view.
       	   if(view.useGridView)                                                     	
					MainView.mainView.startPasteTask(view.unzipGView.file, false);
           else                                                  		             		    
					MainView.mainView.startPasteTask(view.unzipLView.file, false);
		}
	    }
	   
	    else if(MainView.viewState == OperationState.NEUTRAL_STATE) {
		   
		   // In neutral state the button moves the cut file into the current folder.
		   if(view.useGridView)
		       MainView.mainView.startMoveTask(view.unzipGView.file, false);
		   else
		       MainView.mainView.startMoveTask(view.unzipLView.file, false);
			
	    }
	    
	    else if(MainView.viewState == OperationState.MOVE_MULTIPLE) {
		   // Both buttons are hidden before the task starts, so neither can be pressed while the
		   // move runs.
		   view.fileOpCancelButton.setVisibility(View.GONE);
	       view.okFileOpBtn.setVisibility(View.GONE);
		   view. startMoveSelectionTask();
	    }
	    
	    else if(MainView.viewState == OperationState.COPY_MULTIPLE) {
		   view.fileOpCancelButton.setVisibility(View.GONE);
		   view.okFileOpBtn.setVisibility(View.GONE);
		   view. startCopyTask();
		}
		
		else if(MainView.viewState == OperationState.COPY_FROM_CLOUD) {
			
			view.cancelFileOperation();
			
			// A visible cloud list is only reloaded; otherwise the download goes to the local
			// folder.
			if(view.cloudListView.isShown())
				view.cloudListView.reloadList();
			else {
				
				File f;
				if(view.useGridView)
					f = view.unzipGView.file;
				else
					f = view.unzipLView.file;
				
				// A file path is cut back to its parent, e.g. /sdcard/a.txt downloads into
				// /sdcard.
				if(f.isFile())
		    	view.cloudListView.downloadTo(f.getParentFile().getAbsolutePath());
		        else
		    	view.cloudListView.downloadTo(f.getAbsolutePath());
			}

		}
		else if(MainView.viewState == OperationState.MOVE_FROM_CLOUD) {
			
			view.cancelFileOperation();
			
			if(view.cloudListView != null && view.cloudListView.isShown()) {
				
				 String cloudDestFolder = view.cloudListView.currentEntry.path;  		    			  
	  			 // A trailing slash is trimmed except on the root, e.g. /Photos/ becomes /Photos
	  			 // while / stays /.
	  			 if(cloudDestFolder.endsWith("/") && !cloudDestFolder.equalsIgnoreCase("/"))
	  		     cloudDestFolder = cloudDestFolder.substring(0, cloudDestFolder.lastIndexOf("/"));
	  			
	  			 // The trimmed path is the key removed from cloudManager.cachedFolders before the
	  			 // list refreshes.
	  			 view.cloudManager.cachedFolders.remove(cloudDestFolder);
	  			 view.cloudListView.refreshList();	  			
			}
			else {
				
				File f;
				if(view.useGridView)
					f = view.unzipGView.file;
				else
					f = view.unzipLView.file;
				
				if(f.isFile())
		    	view.cloudListView.moveTo(f.getParentFile().getAbsolutePath());
		        else
		    	view.cloudListView.moveTo(f.getAbsolutePath());
				
				// After the move, the current cloud entry is loaded again.
				view.cloudListView.loadEntry(view.cloudListView.currentEntry);
			}

		}
	    
}
}
