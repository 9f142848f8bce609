/*
 * Handles the OK button of the about dialog by setting RESULT_OK on AppManagerMain, which reaches
 * a caller only if that caller started the activity for a result.
 */
package com.cydenex.appmanager;

import android.app.Activity;
import android.content.DialogInterface;

class ResultOkClickListener implements DialogInterface.OnClickListener 
{
	final AppManagerMain activity;
	
	ResultOkClickListener(AppManagerMain activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		activity.setResult(Activity.RESULT_OK);
	}
}
