package com.cydenex.ui;

import android.widget.CompoundButton;

/**
 * Flips the password field between visible and masked text whenever the checkbox changes.
 */
class PasswordVisibilityToggle implements CompoundButton.OnCheckedChangeListener {
	
	final EncryptionOptionsPanel field;
	
	PasswordVisibilityToggle(EncryptionOptionsPanel field) {
		this.field = field;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		
		// 145 and 129 are InputType flag sums for visible and masked password text; any other
		// current type is switched to 145.
		if(field.passwordField.getInputType() == 145)
			  field.passwordField.setInputType(129);
		  else
			  field.passwordField.setInputType(145);
	}

}
