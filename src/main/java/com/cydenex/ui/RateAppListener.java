/*
 * Rate button handler: it records in the prefsSlot preferences that the first-run prompt is done,
 * along with the current version and rated, then opens the app's store listing through a market
 * URI. If no activity handles that VIEW intent, a toast reports it instead of the exception
 * propagating.
 */
package com.cydenex.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

class RateAppListener implements DialogInterface.OnClickListener { 	            
    
	final MainView view;
	
	RateAppListener(MainView view) {
		this.view = view;
	}

	public void onClick(DialogInterface dialog, int which) {

	 SharedPreferences sharedPrefs = view.getSharedPreferences(view.prefsSlot+"", Context.MODE_PRIVATE);
	 SharedPreferences.Editor editor = sharedPrefs.edit();
     editor.putBoolean("notStarted", false);   
     editor.putInt("version", view.currentVersion);
     editor.putBoolean("rated", true);
     // commit stores all three values synchronously before the store activity is launched.
     editor.commit();
     
     Intent intent = new Intent();
     intent.setAction(Intent.ACTION_VIEW);
     // The market scheme needs a store app on the device; without one a toast says so.
     intent.setData(Uri.parse("market://details?id=com.cydenex")); 
     try {
         view.startActivity(intent);
     } catch (ActivityNotFoundException e) {
         view.showToast(R.string.app_not_found, Toast.LENGTH_LONG);
     }
     	                       
	 }
}
