/*
 * Reads the password typed into a dialog. A non-empty entry starts ExtractTask on a new thread,
 * and an empty one asks MainView for dialog 14.
 */
package com.cydenex.ui;

import android.content.DialogInterface;
import android.widget.EditText;

class ExtractNameDialogListener implements
DialogInterface.OnClickListener {
	final MainView view;

	ExtractNameDialogListener(MainView mainview,
			EditText edittext) {
		view = mainview;
		text = edittext;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		if (text.getText().length() > 0) {
			ExtractTask extractTask = new ExtractTask(this);
			new Thread(extractTask).start();
		} else {
			MainView.mainView.fileDialogs(14);
		}
	}

	final EditText text;

	
}
