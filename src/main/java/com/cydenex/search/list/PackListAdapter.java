/*
 * Turns the search list's rows into list_row views and recycles each view through a PackViewHolder
 * stored as its tag. Each call takes its item from the owning SearchListView by position. It sets
 * the label at the shared title text size, and an icon decoded from the item's resource and scaled
 * to a square of the shared icon size.
 */
package com.cydenex.search.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.cydenex.R;
import com.cydenex.adapter.AppConstants;
import com.cydenex.adapter.ItemLayoutBuilder;

class PackListAdapter extends ArrayAdapter {
	final SearchListView listView;
	Context context;

	PackListAdapter(SearchListView listView, Context context, java.util.ArrayList items) {
		super(context, R.layout.list_row, items);
		this.listView = listView;
		this.context=context;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		PackViewHolder holder;
		ImageView iconView;

		if (convertView == null) {
			// Inflate a new view
			
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.list_row, null);

			holder = new PackViewHolder(convertView);
			convertView.setTag(holder);
			iconView = holder.getIconView();
		} else {
			// Reuse the view
			holder = (PackViewHolder) convertView.getTag();
			iconView = holder.getIconView();
		}

		// Get the "pack" for this entry
		PackItem pack = listView.getPack(position);

		// Set values in the widget
		holder.getNameView().setText(pack.toString());
		holder.getNameView().setTextSize(ItemLayoutBuilder.titleTextSize);
		// scale the icon to the configured size
		int sz=AppConstants.iconSize;
		// The bitmap is decoded and scaled on every call, reused views included. For example, with
		// iconSize 48 every icon becomes 48 by 48, and false turns off filtering while scaling.
		iconView.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(listView.getResources(), pack.iconRes)	,sz,sz, false));
		

		// Return the view
		return convertView;
	}
}
