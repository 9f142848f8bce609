/*
 * On confirm, removes the place from the list's adapter and saves the adapter's favorites. It then
 * sets the same adapter again so the list is rebuilt.
 */
package com.cydenex.ui;

import android.content.DialogInterface;
import android.widget.ExpandableListView;

import com.cydenex.tablet.ui.placeslist.PlaceEntry;
import com.cydenex.tablet.ui.placeslist.PlacesAdapter;
import com.cydenex.tablet.ui.placeslist.PlacesFactory;

class PlacesListRefreshListener implements DialogInterface.OnClickListener {

	final MainView view;
	final ExpandableListView listView;
	final PlaceEntry place;

	PlacesListRefreshListener(MainView view,
			ExpandableListView listView,
			PlaceEntry place) {
		this.view = view;
		this.listView = listView;
		this.place = place;
		
	}
	
	/**
	 * Confirms removal of a place and persists the rest.
	 */
	public void onClick(DialogInterface dialogInterface, int i) {
		// Remove the place and save the remaining places
        PlacesAdapter adapter = (PlacesAdapter) listView.getExpandableListAdapter();
        adapter.removePlace(place);

        PlacesFactory.savePlaces(MainView.mainView, adapter.getFavorites());
        // Setting the adapter again rebuilds the list, so groups 0 and 1 are then expanded
        // explicitly.
        listView.setAdapter(adapter);
        listView.expandGroup(0);
        listView.expandGroup(1);
	}

}
