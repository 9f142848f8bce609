package com.cydenex.tablet.ui.placeslist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

import com.cydenex.R;

public class TabletExpListView extends ExpandableListView {

	public static boolean ITEM_INSIDE = false;	
	private PlacesAdapter adapter;
	private PlaceEntry lastChild;

	public TabletExpListView(android.content.Context context) {
		super(context);
	}

	/**
	 * Constructor that is used when inflating a view from XML.
	 *
	 * @param context
	 *            The Context the view is running in, through which it can
	 *            access the current theme, resources, etc.
	 * @param attrs
	 *            The attributes of the XML tag that is inflating the view.
	 */
	public TabletExpListView(android.content.Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Perform inflation from XML and apply a class-specific base style.
	 *
	 * @param context The Context the view is running in, through which it can
	 *        access the current theme, resources, etc.
	 * @param attrs The attributes of the XML tag that is inflating the view.
	 * @param defStyle The default style to apply to this view.
	 */
	public TabletExpListView(android.content.Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}	
	
    /**
     * Keeps the adapter for change notifications and sets the selector; the list's displayed
     * adapter is not set here.
     */
    public void setAdapter(PlacesAdapter adapter, boolean displaying) {
    	this.adapter=adapter;
    	this.setSelector(R.drawable.linear_background);
    	
    }
	   

	/**
	 * Clears every entry's selected flag, then marks the entry under (x, y). Group rows are
	 * Strings, so the casts fail on them and they are skipped.
	 */
	public void highlightItem(final int x, final int y) {
		int pos = this.pointToPosition(x, y);
		int entries = this.getAdapter().getCount();
		for (int i = 0; i < entries; i++) {
			try {
				lastChild = (PlaceEntry) this.getAdapter().getItem(i);
				lastChild.selected = false;
			} catch (ClassCastException e) {
				
			}
		}
		// pointToPosition gives a negative value when no row is under the point, so nothing is
		// marked.
		if (pos >= 0 ) {
		try {
			lastChild = (PlaceEntry) this.getAdapter().getItem(pos);
			lastChild.selected = true;
			adapter.notifyDataSetChanged();
		} catch (ClassCastException e) { }
		}
	}
	
	/**
	 * Clears every entry's flag and redraws; group rows are skipped through the failed cast.
	 */
	public void cleanSelections() {
		
		int entries = this.getAdapter().getCount();
		for (int i = 0; i < entries; i++) {
			try {
				lastChild = (PlaceEntry) this.getAdapter().getItem(i);
				lastChild.selected = false;
			} catch (ClassCastException e) {
				
			}
		}
		adapter.notifyDataSetChanged();
	}

	

}
