/*
 * Binds each AppRow of the list view to a recycled row layout. getView inflates a row only when
 * none is offered for reuse, attaching a ViewHolder and two listeners once per inflated view.
 * Every call then resets the icon, texts and name color, and whether the check box or the status
 * label shows, so a reused view keeps nothing of its previous row.
 */
package com.cydenex.appmanager.packlist;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cydenex.appmanager.AppManagerMain;
import com.cydenex.appmanager.R;

import java.util.ArrayList;

public class RowAdapter extends ArrayAdapter {
	
	final AppsListView listView;
	Context context;
	
	private int greenColor = Color.rgb(0, 132, 0);
	
     
    RowAdapter(AppsListView view, Context context, ArrayList list) {
       super(context, R.layout.packrowlayout, list);
        listView = view;
        this.context = context;
    }
	
	public View getView(int position, View convertView, ViewGroup parent) {
		
		AppRow row = listView.getRow(position);
		
		CheckBox checkBox;
		ViewHolder viewHolder;
		ImageView iconView;
		LayoutInflater inflater;
		if (null==convertView) {
			
			inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.packrowlayout, null);
			convertView.setFocusable(true);
			convertView.setClickable(true);
			
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
			checkBox = viewHolder.getCheckBox();
			// Both listeners keep their own check box and read its tag when fired, so they stay
			// correct after the view is rebound to another position.
			convertView.setOnClickListener(new BackupClickListener(this, checkBox));
			iconView = viewHolder.getIcon();
			
			checkBox.setOnCheckedChangeListener(new CheckChangeListener(this, checkBox));
			

		}
		else {
			viewHolder = (ViewHolder)convertView.getTag();


				checkBox = viewHolder.getCheckBox();
				iconView = viewHolder.getIcon();


		}
		
		iconView.setImageDrawable(row.icon);
		
		viewHolder.getNameView().setText(row.toString());
		
		viewHolder.getVersionView().setText(row.version);
		
		viewHolder.getSizeView().setText(row.size);
		
		// Color is set on both branches because a reused view may still carry another row's green.
		if (row.highlighted) {
			viewHolder.getNameView().setTextColor(greenColor);
		}
		else {
			viewHolder.getNameView().setTextColor(AppManagerMain.defaultTxtColor);
		}
		
		                                       
		if (row.system) {
			checkBox.setVisibility(RelativeLayout.GONE);
			viewHolder.getStatusView().setVisibility(RelativeLayout.VISIBLE);
		}
		
		else {
			
			viewHolder.getStatusView().setVisibility(RelativeLayout.GONE);
			checkBox.setVisibility(RelativeLayout.VISIBLE);
			// The tag must be set before setChecked: setChecked fires CheckChangeListener when the
			// state changes, and the listener reads this tag to find the row, so it writes the
			// row's own value back.
			checkBox.setTag(Integer.valueOf(position));
			checkBox.setChecked(row.checked);
			checkBox.setWidth(10);
			checkBox.setHeight(10);
			
		}
		
		return convertView;
        
	}

}
