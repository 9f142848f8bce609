/*
 * Makes one option exclusive in EncryptionOptionsPanel: when its box turns on, radioTwo and
 * radioThree are cleared and mode becomes 0; unchecking it changes nothing.
 */
package com.cydenex.ui;

import android.widget.CompoundButton;

class ExclusiveCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	final EncryptionOptionsPanel owner;
	
	ExclusiveCheckListener(EncryptionOptionsPanel owner) {
		this.owner = owner;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		if (isChecked) {

			owner.radioTwo.setChecked(false);
			owner.radioThree.setChecked(false);
			owner.mode = 0;
		}

	}

}
