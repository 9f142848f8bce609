/*
 * Caches a row's views, taken from the ItemLayoutBuilder that built that row. Each getter reads
 * the builder only while its cached field is null, so a null result is looked up again on the next
 * call. Once a view is cached, later builds by the same builder no longer reach this holder.
 */
package com.cydenex.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

	class ViewHolder 
	{
	  ImageView imageView;
	  ImageView badgeImageView;
	  CheckBox checkBox = null;
	  TextView titleView = null;
	  TextView infoView = null;
	  TextView subtitleView = null;
	  
	  ItemLayoutBuilder builder;
	  ViewHolder(ItemLayoutBuilder builder) 
	  {
	    this.builder = builder;
	  }
	  
	  /*
	   * Title text view
	   */
	  TextView getTitleView()
	  {
	    if (titleView == null)
	    	titleView = builder.getTitleView();
	    return titleView;
	  }
	  
	  /*
	   * Info text view
	   */
	  TextView getInfoView() 
	  {
	    if (infoView == null) 
	    	infoView = builder.getInfoView();
	    return infoView;
	  }
	  
	  /*
	   * Subtitle text view
	   */
	  TextView getSubtitleView() 
	  {
	    if (subtitleView == null) 
	    	subtitleView = builder.getSubtitleView();
	    return subtitleView;
	  }
	  
	  /*
	   * Image view
	   */
	  ImageView getImageView() 
	  {
	    if (imageView == null)
	    	imageView = builder.getImageView();
	    return imageView;
	  }
	  
	  /*
	   * Badge image view
	   */
	  ImageView getBadgeImageView() 
	  {
	    if (badgeImageView == null) 
	    	badgeImageView = builder.getBadgeImageView();
	    return badgeImageView;
	  }
	}
