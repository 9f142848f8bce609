/*
 * Runs the action picked from a dialog list, chosen by its index: zip, pack with encryption
 * options, gzip, tar on a worker thread, open, or share the selected file. Some branches read or
 * set the static MainView.viewState. The tar branch starts ZipExtractRunnable, which reaches
 * MainView through this listener's view field. Indices other than 0 to 5 do nothing.
 */
package com.cydenex.ui;

import android.content.DialogInterface;
import android.view.View;

import com.cydenex.util.OperationState;

class ActionMenuListener implements DialogInterface.OnClickListener { 	            
    
	/**
	 * Activity whose tasks and file views each branch drives; ZipExtractRunnable also reads it
	 * through this field.
	 */
	final MainView view;
	
	ActionMenuListener(MainView view) {
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		   
		if (which == 0) {
	       	  
	    	  // Null is passed as the file to zip, so the selection is zipped.
	    	  view.startZipTask(null);
	    	  
	      }//if 0
	        
	      else if ( which == 1) {
	         //PACK/ZIP
	    	  MainView.viewState = OperationState.PACK_ZIP_STATE;  
	    	   // viewState is set before the dialog opens, so if the pack is cancelled,
	    	   // OkButtonListener, which keys on this state, resets through resetAfterUnzip.
	    	   view.showEncryptionDialog();
	      }//if 1
	      
	      else if ( which == 2) {
			//GZIP	         
	   	    view.startGzipTask();  	    	         	        
	      }//if 2
	      
          else if ( which == 3) {
	         //TAR SELECTED FILE
        	  ZipExtractRunnable r = new ZipExtractRunnable(this);
  	          Thread updateThread = new Thread(r);
  	          
             // The thread is always built, but it starts only in NEUTRAL_STATE; in any other state
             // choosing tar does nothing.
             if(MainView.viewState == OperationState.NEUTRAL_STATE) {
            	 
            	 // Only phones show the title progress bar, and only when it exists.
            	 if(MainView.IS_PHONE && view.titleProgressBar != null)
         			  view.titleProgressBar.setVisibility(View.VISIBLE);     
         		  
            	 updateThread.start();
             }               	       	    	    	         	        
          }//if 3
          
           else if ( which == 4) {
         	 
        	//OPEN
        	if(view.useGridView)
        		view.unzipGView.getSelectedFile().getAbsolutePath();
        	else
        		view.unzipLView.getSelectedFile().getAbsolutePath();

 	// The file is taken from whichever view useGridView marks as active.
 	if(view.useGridView)
			view.openFileWithIntent(view.unzipGView.getSelectedFile());
 	else
 		view.openFileWithIntent(view.unzipLView.getSelectedFile());	        	
           } 
           else if ( which == 5) {
        		  // SHARE            		   
        view.shareFile();
           } 
	}

}
