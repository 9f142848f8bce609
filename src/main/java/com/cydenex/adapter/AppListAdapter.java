/*
 * Supplies rows for a list or grid of AppConstants entries kept in an in-memory list. getView
 * creates one ItemLayoutBuilder per row. FileManager.selectionMode chooses between the vertical
 * list layout and the side-by-side grid layout. The builder is wrapped in a ViewHolder that is
 * stored as the row's tag, and the title, subtitle, info and image are then set again from the
 * entry. Every row is built from scratch, so the static text sizes in ItemLayoutBuilder at the
 * moment of the call decide the sizes used.
 */
package com.cydenex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydenex.util.FileManager;
import com.ixvozo.toolkit.logging.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over AppConstants entries; every call to getView builds a fresh row, so convertView is never
 * reused.
 */
public final class AppListAdapter extends BaseAdapter 
{
	private Context context;
	private boolean hasSelection = false;
	/**
	 * Raw list of AppConstants; addItem appends and getView casts each element back, so any other
	 * type stored here fails at the cast.
	 */
	private List items;
	private int defaultTextColor;
	
	public AppListAdapter(Context context) 
	{
		super();
		this.context = context;
		items = new ArrayList();
		// A throwaway TextView built from this context supplies the default text color that
		// getView puts back on titles that are not highlighted.
		final TextView tv = new TextView(context);
		defaultTextColor = tv.getTextColors().getDefaultColor();
	}
	
	/*
	 * Add new item to adapter (App)
	 */
	public void addItem(AppConstants it)
	{
		items.add(it);
		notifyDataSetChanged();
	}
  
	/*
	 * Get item count (List of apps)
	 */
	@Override
	public int getCount() 
	{
		return items.size();
	}
	
	/*
	 * Get item from list
	 */
	@Override
	public Object getItem(int position) 
	{
		// An out-of-range position is caught and logged, and null is returned instead of an
		// exception reaching the caller.
		Object obj = null;
		
		try
		{
			obj = items.get(position);
		}
		catch (final Exception e)
		{
			Logger.logException(e);
		}
		
		return obj;
	}
	
	/*
	 * Get item id
	 */
	@Override
	public long getItemId(int position)
	{
		// The id is the position itself, so ids change when entries are reordered.
		return position;
	}
	
	
	/*
	 * Get View for this item 
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;
		View ret;
		final AppConstants it = (AppConstants)items.get(position);
		final ItemLayoutBuilder ilb  = new ItemLayoutBuilder(parent.getContext());
		// In selection mode the vertical list item is built; otherwise the grid item with subtitle
		// and info beside the image is built.
		if(FileManager.selectionMode)
		{
			ret = ilb.buildListItem(((AppConstants)items.get(position)).image, ((AppConstants)items.get(position)).title, 
				((AppConstants)items.get(position)).info, ((AppConstants)items.get(position)).subtitle, 
				((AppConstants)items.get(position)).highlighted, ((AppConstants)items.get(position)).bold,
				((AppConstants)items.get(position)).selected);
		}
		else
		{
			ret = ilb.buildGridItem(((AppConstants)items.get(position)).image, ((AppConstants)items.get(position)).title, 
				((AppConstants)items.get(position)).info, ((AppConstants)items.get(position)).subtitle, 
				((AppConstants)items.get(position)).highlighted, ((AppConstants)items.get(position)).bold,
				((AppConstants)items.get(position)).selected);
		}
		
		viewHolder = new ViewHolder(ilb);
		ret.setTag(viewHolder);
		
		// Calling the getters once copies this row's views from the builder into the holder's
		// cache.
		viewHolder.getImageView();
		if(it.hasBadge)
			viewHolder.getBadgeImageView();
		viewHolder.getTitleView();
		
		TextView subtitleView = viewHolder.getSubtitleView(); 
		TextView infoView = viewHolder.getInfoView(); 
		
		if(it.getTitle().length() > 0)
		{
			viewHolder.getTitleView().setText(it.getTitle()); 
			viewHolder.getTitleView().setTextSize(ItemLayoutBuilder.titleTextSize);
			if(it.bold == true)
				viewHolder.getTitleView().setTypeface(null, Typeface.BOLD);
			else
				viewHolder.getTitleView().setTypeface(null, Typeface.NORMAL);
			// A highlighted title is recolored to rgb(102, 204, 0), replacing the Color.GREEN the
			// builder set; otherwise the constructor's default color replaces any color set
			// earlier.
			if(it.highlighted == true)
				viewHolder.getTitleView().setTextColor(Color.rgb(102, 204, 0));
			else
				viewHolder.getTitleView().setTextColor(defaultTextColor);
		}
		else
		{
			// An empty title becomes a single space, and its size, typeface and color keep the
			// builder's values.
			viewHolder.getTitleView().setText(" "); 
		}
		
		// An empty subtitle leaves the builder's text and size as they are.
		if(subtitleView != null && it.getSubtitle().length() > 0)
		{
			viewHolder.getSubtitleView().setText(it.getSubtitle());
			viewHolder.getSubtitleView().setTextSize(ItemLayoutBuilder.subTextSize);
		}
		
		if(infoView  != null && it.getInfo().length() > 0)
		{
			viewHolder.getInfoView().setText(it.getInfo());
			viewHolder.getInfoView().setTextSize(ItemLayoutBuilder.titleTextSize);
			if(it.bold == true)
				viewHolder.getInfoView().setTypeface(null, Typeface.BOLD);
			else
				viewHolder.getInfoView().setTypeface(null, Typeface.NORMAL);
		}
		else
		{
			Log.e("ERROR", it.getInfo().length()+"");
		}
		viewHolder.getImageView().setImageBitmap(it.getImage());
		// A checked entry of a multiple selection is drawn on a highlight background.
		if(it.checked)
			ret.setBackgroundColor(Color.rgb(51, 102, 153));
	
		if(it.hasBadge)
		{
			
		}
		
		return ret;
	}
}
