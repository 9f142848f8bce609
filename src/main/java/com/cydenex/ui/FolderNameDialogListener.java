/*
 * Takes a folder name from a dialog and creates the folder through MainView in NORMAL mode or
 * through the cloud list in CLOUD mode. A blank name asks for dialog 7.
 */
package com.cydenex.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.cydenex.util.TransferMode;

class FolderNameDialogListener implements
DialogInterface.OnClickListener {
	final MainView view;

	FolderNameDialogListener(MainView mainview,
			EditText edittext) {
		view = mainview;
		text = edittext;
	}

	public void onClick(DialogInterface dialog, int i) {
		// Names made only of whitespace are rejected, but an accepted name is stored untrimmed.
		if(text.getText().length() > 0 && text.getText().toString().trim().length() > 0)
		{
			
			view.newFolderName = text.getText().toString();
			if(view.listMode == TransferMode.NORMAL){
			    view.createFolder();
			}else if(view.listMode == TransferMode.CLOUD){
				view.cloudListView.createFolder(view.newFolderName);
			}
				
		} else
		{
			MainView.mainView.fileDialogs(7);
		}
	}

	final EditText text;
}
