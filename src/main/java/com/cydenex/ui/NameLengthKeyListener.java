package com.cydenex.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Limits name entry. Once the text is longer than 25 characters, key events other than delete are
 * consumed.
 */
class NameLengthKeyListener implements View.OnKeyListener {
	final MainView view;

	NameLengthKeyListener(MainView mainview,
			EditText edittext) {
		view = mainview;
		text = edittext;
	}

	// Consumes key events other than delete once the entered name is longer than 25 characters.
	public boolean onKey(View view, int i, KeyEvent keyevent) {
		boolean flag;
		if (text.getText().length() > 25 && i != KeyEvent.KEYCODE_DEL) {
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}

	final EditText text;
}
