/*
 * A Button that keeps its own checked flag and shows one of two labels, read from the ToggleBtn
 * styleable attributes when it is inflated from XML. A click flips the flag and setChecked sets
 * it, and both swap the label. The flag also drives onCreateDrawableState, so the background
 * follows the checked and focused states. Subclasses read the flag through isChecked.
 */
package com.cydenex.custom_controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import com.cydenex.R;

public class ToggleBtn extends Button {
	protected boolean checked= false;
	
	public String checkedText;
	public String uncheckedText;
	

	public ToggleBtn(Context context) {
		super(context);
		loadAttributes(null, context);
	}

	public ToggleBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadAttributes(attrs, context);
	}

	public ToggleBtn(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadAttributes(attrs, context);
	}
	
	/**
	 * Only attributes actually set in XML are visited. uncheckedText is also applied as the label
	 * at once, since the button starts unchecked. With null attrs, as from the one-argument
	 * constructor, both labels stay null.
	 */
	private void loadAttributes(AttributeSet attrs, Context context) {
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ToggleBtn);
			final int N = a.getIndexCount();
			for (int i = 0; i < N; ++i) {
				int attr = a.getIndex(i);
				switch (attr) {
				case R.styleable.ToggleBtn_checkedText:
					checkedText= a.getString(attr);
					break;
				case R.styleable.ToggleBtn_uncheckedText:
					uncheckedText= a.getString(attr);
					this.setText(uncheckedText);
					break;
				}
			}
			// Returns the TypedArray to the framework's pool; it must not be used after this.
			a.recycle();
		}
	}

	public boolean isChecked() {
		return checked;
	}


	public void setChecked(boolean setTo) {
		checked= setTo;
		if(checked)
			this.setText(checkedText);
		else
			this.setText(uncheckedText);
		// Makes the view rebuild its drawable state, so onCreateDrawableState runs against the new
		// flag.
		refreshDrawableState();
	}

	@Override
	public boolean performClick() {
		// The flag flips before super.performClick, so any click listener already sees the new
		// state and label.
		checked= !checked;
		if(checked)
			this.setText(checkedText);
		else
			this.setText(uncheckedText);
		return super.performClick();
	}

	/**
	 * Checked gives the empty state set. Unchecked and focused gives the normal state. Unchecked
	 * and unfocused reports pressed, enabled and selected, so the selected look marks the
	 * unchecked button.
	 */
	@Override 
	protected int[] onCreateDrawableState(int extraSpace) {
	    if (isChecked()) {
	        return Button.EMPTY_STATE_SET;        
	    }
	    else if (super.hasFocus()) {

	        return super.onCreateDrawableState(extraSpace);
	    }       

	    return Button.PRESSED_ENABLED_SELECTED_STATE_SET;
	}



}
