package com.cydenex.tablet.ui;

import android.view.View;
import android.widget.ListView;

/**
 * A callback instance that will be invoked when an item in the list view
 * is selected or the list's header or footer is clicked.
 */
public interface DragCallback {
	
	/**
	 * Called when an item in the list is selected.
	 * 
	 * @param itemPosition Position of the item in the list that has been selected.
	 * @param itemId ID of the item in the list that has been selected.
	 * @param listView the list the item belongs to
	 */
    public void onItemSelected(int itemPosition, int itemId, ListView listView);

    /**
     * Called when the list's header is clicked
     * @param headerView header view
     */
    public void onHeaderClick(View headerView);    
    
    /**
     * Called when the list's footer is clicked
     * @param footerView footer view
     */
    public void onFooterClick(View footerView);
    
}
