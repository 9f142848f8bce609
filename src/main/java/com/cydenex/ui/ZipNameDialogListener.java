/*
 * Stores the typed archive name on MainView. It then shows the encryption dialog in
 * PACK_ENCRY_ZIP_STATE, or otherwise starts packing at once with an empty string and -1. A blank
 * name asks for dialog 1.
 */
package com.cydenex.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.cydenex.util.OperationState;

class ZipNameDialogListener implements DialogInterface.OnClickListener {
	final MainView view;

	ZipNameDialogListener(MainView mainview,
			EditText edittext) {
		view = mainview;
		text = edittext;
	}

	public void onClick(DialogInterface dialog, int i) {
		if(text.getText().length() > 0 && text.getText().toString().trim().length() > 0)
		{
			view.archiveName = text.getText().toString();
			if (MainView.viewState == OperationState.PACK_ENCRY_ZIP_STATE) {
				view.showEncryptionDialog();
			} else {
				view.startPackZipTask("",-1);
			}
		} else
		{
			MainView.mainView.fileDialogs(1);
		}
	}

	final EditText text;
}
