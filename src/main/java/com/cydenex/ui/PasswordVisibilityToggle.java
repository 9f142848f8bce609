package com.cydenex.ui;

import android.text.InputType;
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
		
		// Visible text is switched to masked password text; any other current type is switched
		// to visible.
		if(field.passwordField.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD))
			  field.passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		  else
			  field.passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
	}

}
