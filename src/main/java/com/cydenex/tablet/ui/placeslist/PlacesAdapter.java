/*
 * Backs an expandable list with two parallel lists. groups holds group names, and children holds
 * the list of PlaceEntry for each group at the same index. addPlace and removePlace keep the two
 * lists aligned by finding a group's index by name. The getters answer the list's queries by index
 * and build rows from two layouts, with selected children drawn on the highlight background.
 */
package com.cydenex.tablet.ui.placeslist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.cydenex.R;

import java.util.ArrayList;

public class PlacesAdapter extends BaseExpandableListAdapter {

	
	private Context context;
	private ArrayList groups;
	private ArrayList children;
	
	public PlacesAdapter(Context context, ArrayList groups, ArrayList children) {
		this.context=context;
		this.groups=groups;
		this.children=children;
		
	}
	
	
	public boolean addPlace(PlaceEntry place) {
		if (!groups.contains(place.getGroup())) {
			groups.add(place.getGroup());
		}
		int pos=groups.indexOf(place.getGroup());
		// New groups are always appended, so only the last child list can be missing. Example:
		// with groups [A] and children [[x]], adding to B gives pos 1, and since size 1 is less
		// than 2, a list is appended at index 1.
		if (children.size()<pos+1) {
			children.add(new ArrayList<PlaceEntry>());
		}
		// Duplicates are found through PlaceEntry.equals, so the result tells callers whether the
		// place was new.
		if (!((ArrayList)children.get(pos)).contains(place)) {
			((ArrayList)children.get(pos)).add(place);
			return true;
		} 
		return false;
		
	}
	
	/**
	 * Expects the group to exist; an unknown group gives index -1, and get then throws.
	 */
	public void removePlace(PlaceEntry place) {
		int pos=groups.indexOf(place.getGroup());
		((ArrayList)children.get(pos)).remove(place);
		
	}

	/**
	 * Index 1 is the second group added; when the adapter is built by PlacesFactory, that is the
	 * favorites group.
	 */
	public ArrayList getFavorites() {
		return (ArrayList) children.get(1);
	}
	
	public boolean areAllItemsEnabled (){
		return true;
	}
	
	public Object getChild(int groupPosition, int childPosition) {
		return ((ArrayList)children.get(groupPosition)).get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	
	


	
	 public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		 PlaceEntry child = (PlaceEntry) getChild( groupPosition,  childPosition);
		 if( convertView == null ) {
			 LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            convertView= inflater.inflate(R.layout.tablet_placerowlistitem,  null);
		 }
		TextView tv = (TextView)convertView.findViewById(R.id.placeLabel);
		// Views are recycled, so both branches must set the background; otherwise a reused row
		// keeps another row's highlight.
		if ( child.selected) {
			tv.setBackgroundResource(R.drawable.linear_background);
		} else {
			tv.setBackgroundDrawable(null);
		}
		tv.setText("   "+child.getTitle());
		return convertView;

	 }

	 
	 public int getChildrenCount(int groupPosition) {
			
			return ((ArrayList)children.get(groupPosition)).size();
		}

		
		 public Object getGroup(int groupPosition) {
			return groups.get(groupPosition);
		}

		
		 public int getGroupCount() {
			return groups.size();
		}

		
		 public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		
		 public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			String group = (String) getGroup(groupPosition);
			if( convertView == null ) {
				LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					convertView= inflater.inflate(R.layout.tablet_placegrouplistitem,  null);
			}
			TextView tv = (TextView)convertView.findViewById(R.id.groupTitle);
			tv.setText(group);
			return convertView;
		}

		
		 public boolean hasStableIds() {
			return true;
		}

		 public boolean isChildSelectable(int groupPosition, int childPosition)
		    {
		        return true;
		    }
}
