/*
 * Caches the widgets of one row view. Each getter pulls its widget from the row's ItemViewFactory
 * on first request and keeps it afterwards, so recycled rows skip the lookup. The factory's
 * getters return whatever it built last, so each holder relies on having its own factory that
 * builds nothing more afterwards.
 */
package com.cydenex.cloud.listing;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class ViewHolder {
    CheckBox checkBox = null;
    TextView titleView = null;
    TextView detailView = null;
    TextView extraView = null;
    ProgressBar progressBar = null;
    ImageView thumbnail;
    ItemViewFactory factory;
    
    ViewHolder(ItemViewFactory vFactory){
    	factory = vFactory;
    }  
    
    TextView getTitleView(){
    	// Filled on the first call only; later calls return the cached widget even if the factory
    	// has since built another view.
    	if (titleView == null) 
    		titleView = factory.getTitleView();
    	   return titleView;
    }
    
    TextView getDetailView(){
    	if (detailView == null) 
    	       detailView = factory.getDetailView();
    	   return detailView;
    }
    TextView getExtraView(){
    	if (extraView == null) 
  	       extraView = factory.getExtraView();
  	   return extraView;
  }
    
    ImageView getThumbnail(){
     	   if (thumbnail == null) 
     	       thumbnail = factory.getThumbnail();
     	   return thumbnail;
    }
    
    ProgressBar getProgressBar(){
    	if (progressBar == null) 
	       progressBar = factory.getProgressBar();
	   return progressBar;
    }
}
