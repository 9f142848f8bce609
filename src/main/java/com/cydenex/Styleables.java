package com.cydenex;

/**
 * Attribute arrays of the custom controls, read with obtainStyledAttributes.
 */
public final class Styleables {
	public static final int[] ToggleBtn = R.styleable.ToggleBtn;
}
