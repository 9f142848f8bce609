/*
 * Copies a check box's new state into its AppRow and rewrites the row's texts. The row index comes
 * from the box's tag, read at event time, so it follows whichever row the recycled box currently
 * shows.
 */
package com.cydenex.appmanager.packlist;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydenex.appmanager.R;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	
	final RowAdapter adapter;
	final CheckBox box;
	
	CheckChangeListener(RowAdapter boxAdapter, CheckBox cb) {
		adapter=boxAdapter;
		box=cb;
	}

	public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) 
	{
		Integer pos = (Integer)box.getTag();
		
		AppRow row = adapter.listView.getRow(pos);
		row.checked=isChecked;
		
		// Only checking updates position; unchecking leaves the last checked row there.
		if (row.checked) AppsListView.position=pos;
		
		// Assumes the box sits two levels below the LinearLayout that holds the text views.
		LinearLayout outer = (LinearLayout)box.getParent().getParent();
		TextView outerName = (TextView)outer.findViewById(R.id.file_name_view);
		TextView outerVersion = (TextView)outer.findViewById(R.id.file_version_view);
		TextView outerSize = (TextView)outer.findViewById(R.id.file_size_view);
		
		String nameVal = row.toString().trim();
		outerName.setText(nameVal);
		
		String versionVal = row.version.trim();
		outerVersion.setText(versionVal);
		
		String sizeVal = row.size.trim();
		outerSize.setText(sizeVal);	
	}
}
