/*
 * Handler for the first-run dialog's dismiss button: it clears the notStarted flag in the
 * preferences file named after prefsSlot, then refreshes the active grid or list.
 */
package com.cydenex.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

class FirstRunDismissListener implements DialogInterface.OnClickListener { 	            
      
	 final MainView view;
	 
	 FirstRunDismissListener(MainView view) {
		this.view = view; 
	 }

	 public void onClick(DialogInterface dialog, int which) {

	  // prefsSlot is turned into a string to name the preferences file; FirstRunSkipListener and
	  // RateAppListener open the same file.
	  SharedPreferences sharedPrefs = view.getSharedPreferences(view.prefsSlot+"", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = sharedPrefs.edit();
      editor.putBoolean("notStarted", false);      
      // commit writes synchronously, so the flag is stored before the list refresh below.
      editor.commit();
      
      if(view.useGridView) {
    	  
    	  view.unzipGView.refreshList(0);
      }
      else {
    	  
    	  view.unzipLView.refreshList(0);
      }
      		
	 }
}
