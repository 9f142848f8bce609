/*
 * Toggles the check on every file in the active grid or list view. That view's checkAll flag
 * decides the direction, and the shared static checkAllButton is relabelled to offer the opposite
 * action next. With checkAll set, all files are unchecked and the label reads check all; otherwise
 * all are checked and it reads uncheck all.
 */
package com.cydenex.ui;

import android.view.View;

import com.cydenex.R;

class CheckAllListener implements View.OnClickListener {

	
	final MainView view;
	
	CheckAllListener(MainView view) {
        this.view = view;
	}

	@Override
	public void onClick(View button) {
		
		if(view.useGridView) {
        
       if(view.unzipGView.checkAll) //Uncheck all files
     		  {
     		   view.unzipGView.uncheckAllFiles();
     		  	MainView.checkAllButton.setText(R.string.check_all);
     		  }
     		  
  	  else {             
  		   view.unzipGView.checkAllFiles();
  		  MainView.checkAllButton.setText(R.string.uncheck_all);
  	   }
		}
		else {
			
			if(view.unzipLView.checkAll) //Uncheck all files
    		  {
    		   view.unzipLView.uncheckAllFiles();
    		  	MainView.checkAllButton.setText(R.string.check_all);
    		  }
    		  
 	  else {             
 		   view.unzipLView.checkAllFiles();
 		  MainView.checkAllButton.setText(R.string.uncheck_all);
 	   }
		}     
	}

}
