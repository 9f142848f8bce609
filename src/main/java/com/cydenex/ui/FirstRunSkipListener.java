/*
 * Other first-run button: besides clearing notStarted, it stores currentVersion under version in
 * the same prefsSlot file, then opens the store page through openMarketPage.
 */
package com.cydenex.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

class FirstRunSkipListener implements DialogInterface.OnClickListener {
      
	final MainView view;
	
	FirstRunSkipListener(MainView view) {
		this.view = view;
	}

	public void onClick(DialogInterface dialog, int which) {

      SharedPreferences sharedPrefs = view.getSharedPreferences(""+view.prefsSlot, Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = sharedPrefs.edit();
      editor.putBoolean("notStarted", false);      
      // Storing version is what this handler adds to FirstRunDismissListener; RateAppListener
      // writes the same pair of values.
      editor.putInt("version", view.currentVersion);
      editor.commit();
      
      view.openMarketPage();
      		
	 }
}
