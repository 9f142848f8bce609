/*
 * Reads boolean switches from the raw additional properties resource, loading it once and caching
 * it for later calls.
 */
package com.ixvozo.toolkit;

import android.content.Context;

import com.ixvozo.resids.RawRes;
import com.ixvozo.toolkit.logging.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AdditionalProperties {
	/**
	 * Null until the first getter call and never reloaded afterwards, so after a failed load both
	 * getters read false.
	 */
	private static Properties mProperties = null;
	
	public static String use_test_server = "use_test_server";
	
	public static String disableLicChange =  "disableLicChange";
	
	public static boolean isTestServer(Context c){
		
		if(mProperties==null)
			loadProperties(c);
		
		// parseBoolean yields true only for "true" in any letter case, so a missing key or any
		// other value reads as false.
		return Boolean.parseBoolean(mProperties.getProperty(use_test_server));
	}
	
	public static boolean isLicenseChangeDisabled(Context c){
		
		if(mProperties==null)
			loadProperties(c);
		
		return Boolean.parseBoolean(mProperties.getProperty(disableLicChange));
	}
	
	
	private static void loadProperties(Context c){
		
		InputStream raw ;
		
		raw = c.getResources().openRawResource(RawRes.additional);
		
		mProperties = new Properties();
		try {
			mProperties.load(raw);
		} catch (IOException e) {
			Logger.error("Couldn't load additional.properties");
		}
	}
}
