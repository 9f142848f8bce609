/*
 * A ToggleBtn variant that changes only how its drawable state is chosen; checking, label
 * switching and attribute loading all come from ToggleBtn.
 */
package com.cydenex.custom_controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class CloudLocalButton extends ToggleBtn {

	public CloudLocalButton(Context context) {
		super(context);
	}

	public CloudLocalButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CloudLocalButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * A checked button reports the empty state set. An unchecked button reports the normal state
	 * set only while focused, and the empty state set otherwise, whereas ToggleBtn draws that last
	 * case as pressed and selected.
	 */
	@Override 
	protected int[] onCreateDrawableState(int extraSpace) {
	    if (isChecked()) {
	        return Button.EMPTY_STATE_SET;
	    }
	    else {
	    	if (super.hasFocus()) {
	    		return super.onCreateDrawableState(extraSpace);
	    	}
	    	else {
	    		return Button.EMPTY_STATE_SET;  
	    	}       
	    }        
	}


}
