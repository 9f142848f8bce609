/*
 * On confirm, reads the password from the encryption panel and starts an encrypted operation with
 * the panel's mode. An empty password reopens the encryption dialog instead.
 */
package com.cydenex.ui;

import android.content.DialogInterface;

import com.cydenex.util.OperationState;

class NameInputConfirmListener implements DialogInterface.OnClickListener {
	final MainView view;
	final EncryptionOptionsPanel dialog;

	NameInputConfirmListener(MainView view, EncryptionOptionsPanel dialog) {
		this.view = view;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		// An empty password starts no operation and shows the dialog again.
		if (this.dialog.passwordField.getText().length() > 0) {
			String password = this.dialog.passwordField.getText().toString();
			// PACK_ENCRY_ZIP_STATE packs the browser selection, and any other state goes to
			// startZipFileTask.
			if (MainView.viewState == OperationState.PACK_ENCRY_ZIP_STATE) {
				view.startPackZipTask(password, this.dialog.mode);
			} else {
				view.startZipFileTask(password, this.dialog.mode);
			}
		} else {
			view.showEncryptionDialog();
		}
	}
}
