package com.cydenex.appmanager;

import java.io.File;
import java.io.FilenameFilter;

/**
 * This class is used to filter the .apk 
 * extension files 
 *
 */
public class ApkFilter implements FilenameFilter 
{
	@Override
	public boolean accept(File dir, String filename) 
	{
		// Only the suffix is checked, with no dot and case-sensitive, so "myapk" passes and
		// "X.APK" does not.
		return filename.endsWith("apk");
	}
}
