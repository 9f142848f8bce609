package com.cydenex.ui;

import android.content.DialogInterface;
import android.widget.ExpandableListView;

import com.cydenex.tablet.ui.placeslist.PlaceEntry;
import com.cydenex.tablet.ui.placeslist.PlacesAdapter;
import com.cydenex.tablet.ui.placeslist.PlacesFactory;

class PlacesListRefreshListener implements DialogInterface.OnClickListener {

	final MainView view;
	final ExpandableListView listView;
	final PlaceEntry group;

	PlacesListRefreshListener(MainView view,
			ExpandableListView listView,
			PlaceEntry group) {
		this.view = view;
		this.listView = listView;
		this.group = group;
		
	}
	
	/**
	 * Confirms removal of a places group and persists the rest.
	 */
	public void onClick(DialogInterface dialogInterface, int i) {
		// Remove the group and save the remaining groups
        PlacesAdapter adapter = (PlacesAdapter) listView.getExpandableListAdapter();
        adapter.removePlace(group);

        PlacesFactory.savePlaces(MainView.mainView, adapter.getFavorites());
        // Resetting the adapter redraws the list, which collapses every group.
        listView.setAdapter(adapter);
        // Groups 0 and 1 are reopened; this assumes at least two groups remain after the removal.
        listView.expandGroup(0);
        listView.expandGroup(1);
	}

}
