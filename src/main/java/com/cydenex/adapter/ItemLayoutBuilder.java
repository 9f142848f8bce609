/*
 * Builds the view tree for one app row in code, in one of two shapes. buildListItem stacks the
 * image above a two-line centered title, and buildGridItem places image, title, subtitle and info
 * with RelativeLayout rules. Each build replaces the stored view references, and the getters hand
 * those latest views to ViewHolder, so one builder serves one row. Text sizes live in public
 * static fields that the constructor and any other class can change, and every builder shares
 * them.
 */
package com.cydenex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydenex.util.FileManager;

public final class ItemLayoutBuilder 
{
	   private ImageView imageView;
	   private TextView titleView;
	   private TextView subtitleView;
	   private TextView infoView;
	   private ImageView badgeImageView;
	   private boolean boldText;
	   private boolean highlightText;
	   private Context context;

	   /**
	    * Sizes are in scaled pixels, as TextView.setTextSize(int) takes them; the grid item's
	    * padding switches when titleTextSize equals 17.
	    */
	   public static int titleTextSize = 14;
	   public static int subTextSize = 11; 
	   
	   
	public ItemLayoutBuilder(Context context) 
	{
		// In selection mode titleTextSize is forced back to 14; otherwise subTextSize follows the
		// current title size, so a title size of 14 gives 11 and 17 gives 14. The change is global
		// and affects every row built afterwards.
		if(FileManager.selectionMode)
		{
			titleTextSize = 14;
		}
		else
			subTextSize = titleTextSize - 3;
		this.context = context;
	}
   
	public View buildListItem(Bitmap image, String title, String info, 
		    String subtitle, boolean highlightText, boolean boldText,
		    boolean selected) 
	{
		final LinearLayout linearLayout = new LinearLayout(context);
	    linearLayout.setOrientation(LinearLayout.VERTICAL);
	    linearLayout.setLayoutParams(new AbsListView.LayoutParams(
	    LayoutParams.WRAP_CONTENT, 
	    	LayoutParams.WRAP_CONTENT));
	    linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
	    
	    this.boldText = boldText;
	    this.highlightText = highlightText;
	    /*
	     * Image
	     */
	    imageView = new ImageView(context);
	    imageView.setImageBitmap(image);
	    android.widget.AbsListView.LayoutParams imageViewParam = 
	    new android.widget.AbsListView.LayoutParams(
	    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    linearLayout.addView(imageView, imageViewParam);
	    
	    titleView = new TextView(context);
	    titleView.setText(title);
	    titleView.setTextSize(titleTextSize);
	    titleView.setGravity(Gravity.CENTER_HORIZONTAL);
	    // The title always takes exactly two lines and is cut with an ellipsis at the end, so
	    // titles of any length get the same height.
	    titleView.setLines(2);
	    titleView.setEllipsize(TruncateAt.END);
	    if(this.boldText)
	    	titleView.setTypeface(null, Typeface.BOLD);
	    if(this.highlightText)
	    	titleView.setTextColor(Color.GREEN);
	    android.widget.AbsListView.LayoutParams titleViewParam = 
	    new android.widget.AbsListView.LayoutParams(LayoutParams.WRAP_CONTENT, 
	    LayoutParams.MATCH_PARENT);
	    linearLayout.addView(titleView, titleViewParam);
	    
	    // Subtitle and info views are created but not added to this layout
	    subtitleView  = new TextView(context);
	    subtitleView.setText(subtitle);
	    
	    infoView = new TextView(context);
	    infoView.setText(info);
	    
	    return linearLayout;
	}
	
	public View buildGridItem(Bitmap image, String title, String info, 
    String subtitle, boolean highlightText, boolean boldText,
    boolean selected) 
	{
		final RelativeLayout relativeLayout = new RelativeLayout(context);
	    this.boldText = boldText;
	    this.highlightText = highlightText;
	     /*
	     * Image
	     */
	    imageView = new ImageView(context);
	    imageView.setImageBitmap(image);
	    // Ids 1 to 4 let the RelativeLayout rules below refer to sibling views; each id is set
	    // before a rule reads it through getId.
	    imageView.setId(1);
	    RelativeLayout.LayoutParams imageViewParam = 
	    new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	    imageViewParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	    relativeLayout.addView(imageView, imageViewParam);
	    
	    /*
	     * Title
	     */
	    titleView = new TextView(context);
	    titleView.setText(title);
	    titleView.setTextSize(titleTextSize);
	    titleView.setGravity(Gravity.CENTER);
	    if(this.boldText)
	    	titleView.setTypeface(null, Typeface.BOLD);
	    if(this.highlightText)
	    	titleView.setTextColor(Color.GREEN);
	    titleView.setId(2);
	    // Marquee needs a single line; with a repeat limit of -1 the text scrolls without end, but
	    // only while the view is selected.
	    titleView.setEllipsize(TruncateAt.MARQUEE);
	    titleView.setMarqueeRepeatLimit(-1);
	    titleView.setSingleLine();
	    // Padding is in pixels: a title size of 17 gives 12 px top and 90 px right, and any other
	    // size gives 5 px top and 70 px right. The info view below uses the same test.
	    if(titleTextSize == 17)
	    	titleView.setPadding(2, 12, 90, 5);
	    else
	    	titleView.setPadding(2, 5, 70, 5);
	    RelativeLayout.LayoutParams titleViewParam = 
	    new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    titleViewParam.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
	    relativeLayout.addView(titleView, titleViewParam);
	    
	    subtitleView  = new TextView(context);
	    subtitleView.setText(subtitle);
	    subtitleView.setGravity(Gravity.LEFT);
	    if(this.boldText)
	    	subtitleView.setTypeface(null, Typeface.BOLD);
	    if(this.highlightText)
	    	subtitleView.setTextColor(Color.RED);
	    
	    subtitleView.setId(3);
	    subtitleView.setTextSize(subTextSize);
	    RelativeLayout.LayoutParams subTitleViewParam = 
	    new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    subTitleViewParam.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
		// The subtitle sits to the right of the image and under the title, so the title's vertical
		// padding also decides how far down the subtitle starts.
		subTitleViewParam.addRule(RelativeLayout.BELOW,titleView.getId());
	    relativeLayout.addView(subtitleView,subTitleViewParam);
	    
	    
	    infoView = new TextView(context);
	    infoView.setText(info);
	    infoView.setGravity(Gravity.RIGHT);
	    if(this.boldText)
	    	infoView.setTypeface(null, Typeface.BOLD);
	    // Highlighted info turns green and otherwise white, while a highlighted subtitle turns
	    // red.
	    if(this.highlightText)
	    	infoView.setTextColor(Color.GREEN);
	    else
	    	infoView.setTextColor(Color.WHITE);
	    infoView.setId(4);
	    infoView.setTextSize(titleTextSize);	    
	    if(titleTextSize == 17)
	    	infoView.setPadding(10, 12, 0, 5);
	    else
	    	infoView.setPadding(10, 5, 0, 5);
	    RelativeLayout.LayoutParams infoViewParam = 
	    new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    // Info is pinned to the right edge on its own, while the title and subtitle are anchored
	    // only to the image.
	    infoViewParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	    relativeLayout.addView(infoView,infoViewParam); 
	    
	    return relativeLayout;
	}
	
	public ImageView getImageView() { return imageView; }
	
	public ImageView getBadgeImageView() { return badgeImageView; }
	
	public TextView getTitleView() { return titleView; }
	
	public TextView getInfoView() { return infoView; }
	
	public TextView getSubtitleView() { return subtitleView; }
}
