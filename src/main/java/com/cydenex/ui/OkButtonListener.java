/*
 * Ends or abandons the current operation. It clears multiple selection on the active view, then
 * calls the reset that matches MainView.viewState. Each extraction state has its own reset of the
 * chosen source. Pack, multi-item delete, move, copy and rename all share resetAfterUnzip. The zip
 * and rar archive-browsing states use resetAfterCancel and resetAfterRefresh. In any other state,
 * only the selection flag changes.
 */
package com.cydenex.ui;

import android.view.View;

import com.cydenex.util.OperationState;

/**
 * Shared handler for the cancel button; its action depends on the static MainView.viewState, so the
 * same button behaves differently per operation.
 */
class OkButtonListener implements View.OnClickListener{

	final MainView view;
	
	OkButtonListener(MainView view) {
		this.view = view;
	}

	@Override
	public void onClick(View button) {
		
        // multipleSel is cleared before the state check, so every click leaves selection mode,
        // even in a state with no reset.
        if(view.useGridView) {
        	view.unzipGView.multipleSel = false;
        }
        else {
        	view.unzipLView.multipleSel = false;
        }
		
	      // resetUnzipSource is also what OperationDoneRunnable calls after a successful
	      // operation.
	      if(MainView.viewState == OperationState.UNZIP_STATE)
	       	view.resetUnzipSource();
	         
	      else if(MainView.viewState == OperationState.PACK_ZIP_STATE || MainView.viewState == OperationState.PACK_ENCRY_ZIP_STATE)
	    	  view.resetAfterUnzip();   
	    		
	      else if(MainView.viewState == OperationState.DELETE_MULTIPLE)
	    	  view.resetAfterUnzip();
	      else if(MainView.viewState == OperationState.MOVE_MULTIPLE)
	    	  view.resetAfterUnzip();
	      else if(MainView.viewState == OperationState.COPY_MULTIPLE || MainView.viewState == OperationState.RENAME_MULTIPLE)
	    	  view.resetAfterUnzip();
	      else if(MainView.viewState == OperationState.VIEW_ZIP_ARCHIVE_STATE) {
	    	  view.resetAfterCancel();
	      }
	      else if(MainView.viewState == OperationState.VIEW_RAR_ARCHIVE_STATE) {
	    	  view.resetAfterRefresh();
	      }
	      else if(MainView.viewState == OperationState.UNGZIP_STATE)
	    	  view.resetUngzipSource();
	      
	      else if(MainView.viewState == OperationState.UNBZIP_STATE)
	    	  view.resetUnbzipSource();
	      
	      else if(MainView.viewState == OperationState.UNRAR_STATE)
	    	  view.resetUnrarSource();
	      
	      else if(MainView.viewState == OperationState.LZMA_STATE)
	    	  view.resetUnlzmaSource();
	      
	      else if(MainView.viewState == OperationState.UNTAR_STATE)
	    	  view.resetUntarSource();
			
	}

}
