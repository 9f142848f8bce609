package com.cydenex.tablet.ui;

import android.view.View;
import android.widget.ListView;

/**
 * A callback instance that will be invoked while an item of the list view
 * is dragged: when the drag starts, while it moves and when it stops.
 */
public interface DragCallback {
	
	/**
	 * Called while the dragged item moves.
	 * 
	 * @param x finger x position
	 * @param y finger y position
	 * @param listView the list the item belongs to
	 */
    public void onDrag(int x, int y, ListView listView);

    /**
     * Called when the drag of a row starts
     * @param rowView dragged row
     */
    public void onStartDrag(View rowView);    
    
    /**
     * Called when the drag of a row stops
     * @param rowView dragged row
     */
    public void onStopDrag(View rowView);
    
}
