package com.cydenex.adapter;

import android.graphics.Bitmap;

/**
 * One row of the file lists (AppListAdapter): icon, title, info and subtitle texts and the row's
 * flags. The static sizes are shared by every list.
 */
public class AppConstants
{
	/** Icon and thumbnail edge in pixels, set by the main screen from the screen density. */
	public static int iconSize = 48;

	public Bitmap image;
	public String title;
	public String info;
	public String subtitle;
	public boolean highlighted;
	public boolean bold;
	public boolean selected;
	public boolean hasBadge;
	/** Ticked in a multiple selection. */
	public boolean checked;
	/** The thumbnail has been loaded into image. */
	public boolean loaded;
	/** The row is an entry of an archive, not a file. */
	public boolean archiveEntry;

	/**
	 * checked, loaded, archiveEntry and hasBadge start false and are set only after construction.
	 */
	public AppConstants(Bitmap image, String title, String info, String subtitle,
			boolean highlighted, boolean bold, boolean selected)
	{
		this.image = image;
		this.title = title;
		this.info = info;
		this.subtitle = subtitle;
		this.highlighted = highlighted;
		this.bold = bold;
		this.selected = selected;
	}

	/**
	 * getName and getTitle both return title.
	 */
	public String getName() { return title; }
	public String getTitle() { return title; }
	public String getInfo() { return info; }
	public String getSubtitle() { return subtitle; }
	public Bitmap getImage() { return image; }

	/**
	 * Only the image is replaced. loaded is left as it was.
	 */
	public void setBitmap(Bitmap image) { this.image = image; }
}
