/*
 * On any click, checks radioOne of the owning EncryptionOptionsPanel and then calls its
 * showBuyRootDialog.
 */
package com.cydenex.ui;

import android.view.View;

class CheckSelectAltClickListener implements View.OnClickListener {
	final EncryptionOptionsPanel checkablePanel;
	CheckSelectAltClickListener(EncryptionOptionsPanel checkablePanel) {
		this.checkablePanel=checkablePanel;
	}
	@Override
	public void onClick(View v) {
		checkablePanel.radioOne.setChecked(true);
		checkablePanel.showBuyRootDialog();
	}
}
