package com.cydenex.tablet.ui;

/**
 * interface called when an item in the list is moved
 */
public interface DropListener {
	
	/**
	 * Called when the item is moved (dropped)
	 * @param fromPosition original/old position of the item
	 * @param toPosition new position
	 */
    public void onDrop(int fromPosition, int toPosition);
}
