/*
 * Dialog button handler that sets MainView's activity result to RESULT_OK; the alert dialog then
 * closes through its own handling of the click.
 */
package com.cydenex.ui;

import android.app.Activity;
import android.content.DialogInterface;

class CancelResultListener implements DialogInterface.OnClickListener { 	            
	
	final MainView view;
	
	CancelResultListener(MainView view) {
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		view.setResult(Activity.RESULT_OK);		
	}

}
