/*
 * List adapter that holds CloudListItem rows and binds them to views built by ItemViewFactory. A
 * new row is built in compact or wide form according to FileManager.selectionMode and tagged with
 * a ViewHolder. Recycled rows reuse the holder's cached widgets. Each bind then rewrites text,
 * size, typeface, colour, the thumbnail selection frame and the progress bar from the item, so
 * little carries over from the row's previous item. Rows whose progress is 0 or more are disabled
 * and cannot be tapped.
 */
package com.cydenex.cloud.listing;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydenex.adapter.ItemLayoutBuilder;
import com.cydenex.util.AppSettings;
import com.cydenex.util.FileManager;

import java.util.ArrayList;
import java.util.List;

public final class ItemAdapter extends BaseAdapter{
	private List items;
	private boolean showDivider = false;				
	private int defaultTextColor;
	private int selectionColor;
	private Context context;
	@Override
     public Object getItem(int position) {
             // Returns the CloudListItem at the position, not a copy.
             return getEntry(position);
     }

	public ItemAdapter(Context context){		
		this.context = context;
		items = new ArrayList();
		// Reads the theme's default text colour from a throwaway TextView, so enabled rows match
		// the current theme after grey or highlight colours are undone.
		defaultTextColor = new TextView(context).getTextColors().getDefaultColor();
		// The selection frame must contrast with the background: black on light themes, white
		// otherwise.
		if(AppSettings.currentTheme.equals(AppSettings.lightThemeKey) || AppSettings.currentTheme.equalsIgnoreCase(AppSettings.holoLightTheme))
			selectionColor = Color.BLACK;
		else
			selectionColor = Color.WHITE;
	}

	public void addItem(CloudListItem it) { items.add(it); }
	
	@Override
	public int getCount() { return items.size(); }
	public CloudListItem getEntry(int position) { return (CloudListItem)items.get(position); }
	@Override
	public boolean isEnabled(int position) { return ((CloudListItem)items.get(position)).progress<0 ;}
    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
        ViewHolder viewHolder = null;
        ImageView thumbnail = null;
        TextView titleView = null;
        TextView extraView = null;
        TextView detailView = null;
        ProgressBar progressBar = null;
        
        
        if (convertView == null) {
            // A new factory per row matters: the factory keeps only the widgets of the view it
            // last built, and the holder pulls them from it.
            ItemViewFactory factory = new ItemViewFactory(parent.getContext());
            if(FileManager.selectionMode)
            	convertView = factory.createCompactView(((CloudListItem)items.get(position)).thumbnail,((CloudListItem)items.get(position)).title,
            		((CloudListItem)items.get(position)).detail,((CloudListItem)items.get(position)).extra,((CloudListItem)items.get(position)).highlight,
            		((CloudListItem)items.get(position)).bold,((CloudListItem)items.get(position)).marked,((CloudListItem)items.get(position)).progress);
            else
            	convertView = factory.createWideView(((CloudListItem)items.get(position)).thumbnail,((CloudListItem)items.get(position)).title,
            		((CloudListItem)items.get(position)).detail,((CloudListItem)items.get(position)).extra,((CloudListItem)items.get(position)).highlight,
            		((CloudListItem)items.get(position)).bold,((CloudListItem)items.get(position)).marked,((CloudListItem)items.get(position)).progress);
                    
            viewHolder = new ViewHolder(factory);
            // The tag lets a recycled convertView hand back its holder below without rebuilding.
            convertView.setTag(viewHolder);

            thumbnail = viewHolder.getThumbnail();
           	titleView = viewHolder.getTitleView();
           	extraView = viewHolder.getExtraView();
           	detailView = viewHolder.getDetailView();
           	progressBar = viewHolder.getProgressBar();
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
            thumbnail = viewHolder.getThumbnail();
           	titleView = viewHolder.getTitleView();
           	extraView = viewHolder.getExtraView();
           	detailView = viewHolder.getDetailView();
           	progressBar = viewHolder.getProgressBar();
        }
   
        CloudListItem listItem = (CloudListItem)items.get(position);
        viewHolder.getTitleView().setText(listItem.getTitle());
        
        // Both branches give the same size; the title size is overwritten again further down.
        if(FileManager.selectionMode)
        	viewHolder.getTitleView().setTextSize(ItemViewFactory.titleTextSize);
        else
        	viewHolder.getTitleView().setTextSize(ItemViewFactory.titleTextSize);
        if(listItem.bold)
        	viewHolder.getTitleView().setTypeface(null,Typeface.BOLD);
        else
        	viewHolder.getTitleView().setTypeface(null,Typeface.NORMAL);   
        
        // Highlight wins over the disabled grey: a highlighted, disabled item is still drawn
        // green.
        if(listItem.highlight)
        	titleView.setTextColor(Color.rgb(102, 204, 0));      
        else if(!listItem.enabled)
        	titleView.setTextColor(Color.GRAY);
        else
        	titleView.setTextColor(defaultTextColor);
        
        if(extraView != null)
        {
	        extraView.setText(listItem.getExtra());
	    	extraView.setTextSize(ItemLayoutBuilder.subTextSize);      
        }
        
     	// The factory builds an extra view for both compact and wide rows, so it exists here even
     	// when it is not attached to the layout.
     	if(!listItem.enabled)
    		extraView.setTextColor(Color.GRAY);
    	else
    		extraView.setTextColor(defaultTextColor);
        
        if(titleView != null){
        	titleView.setText(listItem.getTitle());
        	// This replaces the size set earlier, so titles end up at subTextSize. The text is set
        	// a second time as well.
        	titleView.setTextSize(ItemViewFactory.subTextSize);    
        }
        if(detailView != null)
        {
        	detailView.setText(listItem.getDetail());
        	// The detail text uses the larger titleTextSize, while the title above uses
        	// subTextSize.
        	detailView.setTextSize(ItemViewFactory.titleTextSize);  
        	if(listItem.bold)
            	viewHolder.getDetailView().setTypeface(null,Typeface.BOLD);
            else
            	viewHolder.getDetailView().setTypeface(null,Typeface.NORMAL);
        	if(!listItem.enabled)
        		detailView.setTextColor(Color.GRAY);
        	else
        		detailView.setTextColor(defaultTextColor);
      	
        }
        
        thumbnail.setImageBitmap(listItem.getThumbnail());
        // A selected thumbnail gets 7 pixels of padding filled with selectionColor, which draws a
        // frame. Resource 0 removes the background again when the row is reused.
        if(listItem.selected)
        {
        	viewHolder.getThumbnail().setPadding(7, 7, 7, 7);
        	viewHolder.getThumbnail().setBackgroundColor(selectionColor);
        }
        else
        {
        	viewHolder.getThumbnail().setPadding(0, 0, 0, 0);
        	viewHolder.getThumbnail().setBackgroundResource(0);
        }
        
        
        // Progress 0 or more shows the bar and -1 hides it. Other negative values leave the
        // visibility the recycled view already had.
        if(listItem.progress >=0){
        		if(!progressBar.isShown())
        			progressBar.setVisibility(View.VISIBLE);
        }
        else if(listItem.progress == -1)
        	progressBar.setVisibility(View.GONE);

    	// Runs for every item; ProgressBar clamps the value into its range, so -1 sets it to 0.
    	progressBar.setProgress(listItem.progress);
        
        return convertView;        
    }	
}
