package com.cydenex.appmanager;

import android.graphics.drawable.Drawable;

/**
 * 
 * This class holds the information about
 * an installed application
 *
 */
public class AppInfo 
{
	/*
	 * Application label
	 */
	public String label;
	
	/*
	 * Application version name
	 */
	public String versionName;
	
    /*
     * Application icon
     */
	public Drawable icon;
	
	/*
	 * Version in text 
	 */
	public String versionText;
	
	/*
	 * Application size
	 */
	public long size;
	
    /*
     * Checked
     */
	public boolean checked;
	
	/*
	 * Path of the APK
	 */
	public String apkPath;
	
	/*
	 * Size in text
	 */
	public String sizeText;
	
	/*
	 * App package name 
	 */
	public String packageName;
	
	/*
	 * App version code
	 */
	public int versionCode;
	
	/*
	 * List index
	 */
	public int position;
	
	/*
	 * App is system app
	 */
	public boolean systemApp;
	
	/*
	 * App is selected
	 */
	public boolean selected;
	
	/**
	 * Joins label, versionName, versionText and versionCode with spaces and ends with a newline.
	 */
	@Override
	public String toString() 
	{
		return label + " " + versionName + " " + versionText + " "+
		versionCode+" \n";
	}
}
