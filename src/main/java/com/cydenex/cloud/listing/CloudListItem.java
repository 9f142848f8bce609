package com.cydenex.cloud.listing;

import android.graphics.Bitmap;

/**
 * One row of the cloud list. A progress of 0 or more shows the progress bar and disables the row;
 * -1 hides it.
 */
public class CloudListItem {
	public Bitmap thumbnail;
	public String title;
	public String detail;
	public String extra;
	public boolean highlight;
	public boolean bold;
	public boolean marked;
	public boolean enabled = true;
	public boolean selected;
	public boolean done;
	public int progress = -1;

	/**
	 * Every flag except enabled starts false, and progress starts at -1, so a new row is enabled,
	 * unmarked and shows no progress bar.
	 */
	public CloudListItem(Bitmap thumbnail, String title, String detail, String extra) {
		this.thumbnail = thumbnail;
		this.title = title;
		this.detail = detail;
		this.extra = extra;
	}

	public String getTitle() { return title; }
	public String getDetail() { return detail; }
	public String getExtra() { return extra; }
	public Bitmap getThumbnail() { return thumbnail; }
}
