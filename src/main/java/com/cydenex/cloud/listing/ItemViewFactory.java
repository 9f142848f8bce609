/*
 * Builds list-row views in code, either as a compact vertical column or as a wide RelativeLayout
 * row. It keeps references to the widgets of the view it built most recently, so a ViewHolder can
 * collect them through the getters. Each create call overwrites those references. Text sizes are
 * static, so the constructor's choice applies to every factory and to ItemAdapter.
 */
package com.cydenex.cloud.listing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydenex.util.FileManager;

public final class ItemViewFactory {

	private ImageView thumbnail;
	private TextView extraView;
	private TextView titleView;
	private TextView detailView;
	private boolean boldText ;
	private boolean highlightText;
	private ProgressBar progressBar;
	private Context context;
	/**
	 * Shared by every factory and read directly by ItemAdapter. It stays 0 until a constructor
	 * running in selection mode sets it, unless it is assigned elsewhere.
	 */
	public static int titleTextSize;
	public static int subTextSize;
	
    /**
     * In selection mode it sets titleTextSize to 14. Otherwise it derives subTextSize from the
     * current titleTextSize: after 14 has been set, the next wide-mode factory gives 11. Only one
     * of the two sizes changes per call.
     */
    public ItemViewFactory(Context context){
    	if(FileManager.selectionMode)
    		titleTextSize = 14;
    	else
    		subTextSize = titleTextSize-3;
    	this.context = context;
    }
	
    /**
     * Stacks the thumbnail over a centred title, with the progress bar last. The extra and detail
     * views are created but never added to the layout; the getters still return them, so the
     * adapter can write into them even though they are not shown.
     */
    public View createCompactView(Bitmap image,String pictureTitle, String pictureDescription, String extraInfo, boolean highlightValue, boolean boldValue, boolean markedValue,int progressValue)
    {
    	LinearLayout layout = new LinearLayout(this.context);
    	layout.setOrientation(LinearLayout.VERTICAL);
    	LayoutParams lParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	layout.setLayoutParams(lParam);
    	layout.setGravity(Gravity.CENTER_HORIZONTAL);
    	boldText = boldValue;
    	highlightText = highlightValue;
    	thumbnail = new ImageView(context);
    	thumbnail.setImageBitmap(image);
    	LayoutParams params =new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	layout.addView(thumbnail, params);
    	
    	titleView = new TextView(this.context);
    	titleView.setText(pictureTitle);
    	titleView.setTextSize(titleTextSize);
    	titleView.setGravity(Gravity.CENTER_HORIZONTAL);
    	// Two lines with an end ellipsis, so long names keep a fixed height in the column.
    	titleView.setLines(2);
    	titleView.setEllipsize(TextUtils.TruncateAt.END);
    	if(boldText)
    		titleView.setTypeface(null,Typeface.BOLD);
    	if(highlightText)
    		titleView.setTextColor(Color.GREEN);
    	params =new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    	layout.addView(titleView, params);
    	
    	extraView = new TextView(context);
    	extraView.setText(extraInfo);
    	
    	detailView = new TextView(context);
    	detailView.setText(pictureDescription);
    	
    	params =new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    	progressBar = new ProgressBar(context,null,android.R.attr.progressBarStyleHorizontal);
    	progressBar.setIndeterminate(false);
    	progressBar.setVisibility(View.GONE);
    	// The bar starts hidden; ItemAdapter.getView decides visibility from the item's progress
    	// on each bind.
    	progressBar.setProgress(progressValue);
    	layout.addView(progressBar, params);
 
		return layout;
    }
   
    /**
     * Lays out the thumbnail at the left edge, the title to its right aligned with its top, the
     * extra text to its right at the bottom, the detail at the right edge, and a 12-pixel progress
     * bar under the thumbnail. The ids 1 to 5 are what let the RelativeLayout rules refer to
     * sibling views.
     */
    public View createWideView(Bitmap image, String pictureTitle, String pictureDescription, String extraInfo, boolean highlightValue, boolean boldValue, boolean markedValue,int progressValue){
        RelativeLayout layout = new RelativeLayout(this.context);
   	
	    boldText = boldValue;
	    highlightText = highlightValue;
	    thumbnail = new ImageView(this.context);
	    thumbnail.setImageBitmap(image);
	    thumbnail.setId(1); 
	    RelativeLayout.LayoutParams params =new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	    layout.addView(thumbnail,params);
	    
    	titleView = new TextView(this.context);
    	titleView.setText(pictureTitle);
    	titleView.setTextSize(titleTextSize);
    	titleView.setGravity(Gravity.CENTER);
    	if(boldText)
    		titleView.setTypeface(null,Typeface.BOLD);
    	if(highlightText)
    		titleView.setTextColor(Color.GREEN);
    	titleView.setId(2);    	
    	titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    	// -1 repeats the marquee indefinitely; single-line mode is needed for marquee scrolling.
    	titleView.setMarqueeRepeatLimit(-1);
    	titleView.setSingleLine();
    	// Larger top and right padding for size 17. The right padding of 90 or 70 pixels leaves
    	// room for the detail text aligned to the right edge.
    	if(titleTextSize==17)
    		titleView.setPadding(2, 12, 90, 5);  
    	else
    		titleView.setPadding(2, 5, 70, 5);
    	RelativeLayout.LayoutParams typeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	typeParams.addRule(RelativeLayout.RIGHT_OF, thumbnail.getId());
    	typeParams.addRule(RelativeLayout.ALIGN_TOP,thumbnail.getId());
    	layout.addView(titleView, typeParams);
    	// The title and colour passed in are replaced here; ItemAdapter.getView sets the item's
    	// title and colour on every bind.
    	titleView.setText("zzzz");
    	titleView.setTextColor(Color.WHITE);
    	
    
	    extraView = new TextView(this.context);
	    extraView.setText(extraInfo);
	    extraView.setGravity(Gravity.LEFT);
	    if(boldText)
	    	extraView.setTypeface(null,Typeface.BOLD);
	    if(highlightText)
	    	extraView.setTextColor(Color.rgb(255, 0, 0));  
	    extraView.setId(3);
	    extraView.setTextSize(subTextSize);  
	    RelativeLayout.LayoutParams typeParam =new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

	    typeParam.addRule(RelativeLayout.RIGHT_OF, thumbnail.getId());
	    typeParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	    
	    layout.addView(extraView, typeParam);
	    
	    detailView = new TextView(this.context);
	    detailView.setText(pictureDescription);
	    detailView.setGravity(Gravity.RIGHT);
	    
	    if(boldText)
	    	detailView.setTypeface(null,Typeface.BOLD);
	    if(highlightText)
	    	detailView.setTextColor(Color.GREEN);
	    detailView.setId(4);
	    detailView.setTextSize(titleTextSize);  
	    if(titleTextSize==17)
	    	detailView.setPadding(10, 12, 0, 5);  
	    else
	    	detailView.setPadding(10, 5, 0, 5);
	    RelativeLayout.LayoutParams subParams =new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    subParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	    layout.addView(detailView, subParams);
	    
	    
	    
	    progressBar = new ProgressBar(context,null,android.R.attr.progressBarStyleHorizontal);
	    progressBar.setId(5);
	    progressBar.setIndeterminate(false);
	    progressBar.setVisibility(View.GONE);
	    progressBar.setProgress(progressValue);
	    // Full width, 12 pixels tall, placed below the thumbnail.
	    params =new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 12);
	    params.addRule(RelativeLayout.BELOW, thumbnail.getId());
	    layout.addView(progressBar, params);
	    
	
	    
	    return layout;
    }
   
    
	/**
	 * The getters return widgets of the most recently built view only.
	 */
	public ImageView getThumbnail(){
		return thumbnail;
	}	
	
	public TextView getTitleView(){
		return titleView;
	}
	
	public TextView getDetailView(){
		return detailView;
	}
	
	public ProgressBar getProgressBar(){
		return progressBar;
	}
	public TextView getExtraView(){
		return extraView;
	}
}
