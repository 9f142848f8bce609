package com.cydenex.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

/**
 * Password and encryption options of the encrypted zip dialog (layout encryption_options).
 * Standard zip encryption is mode 0; the AES options only lead to the upgrade dialog.
 */
class EncryptionOptionsPanel {
	final MainView view;
	EditText passwordField;
	CompoundButton radioOne;
	CompoundButton radioTwo;
	CompoundButton radioThree;
	/**
	 * 0 is standard encryption and the starting choice; nothing in this class sets another value.
	 */
	int mode = 0;

	EncryptionOptionsPanel(View layout, MainView view) {
		this.view = view;
		passwordField = (EditText) layout.findViewById(R.id.password_field);
		radioOne = (CompoundButton) layout.findViewById(R.id.encryption_standard);
		radioTwo = (CompoundButton) layout.findViewById(R.id.encryption_aes128);
		radioThree = (CompoundButton) layout.findViewById(R.id.encryption_aes256);
		CheckBox showPassword = (CheckBox) layout.findViewById(R.id.show_password);

		// Only the standard option uses a checked-change listener; the AES options use click
		// listeners, which run on every tap, even when the option is already checked.
		radioOne.setOnCheckedChangeListener(new ExclusiveCheckListener(this));
		radioTwo.setOnClickListener(new CheckSelectClickListener(this));
		radioThree.setOnClickListener(new CheckSelectAltClickListener(this));
		showPassword.setOnCheckedChangeListener(new PasswordVisibilityToggle(this));
	}

	/**
	 * Tells that AES encryption comes with the paid version
	 */
	void showBuyRootDialog() {
		new AlertDialog.Builder(view)
			.setTitle("AndroZip Pro")
			.setMessage("AES-128 and AES-256 ZIP encryption come with AndroZip Pro.")
			.setPositiveButton(R.string.ok, new OkDialogListener(this))
			.setNegativeButton(R.string.cancel_label, new BuyDialogCancelListener(this))
			.create()
			.show();
	}
}
