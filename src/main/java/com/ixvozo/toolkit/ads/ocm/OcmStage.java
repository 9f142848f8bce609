package com.ixvozo.toolkit.ads.ocm;

/**
 * Defines every stage handled by OCM
 */
public enum OcmStage {

	/**
	 * An undefined stage
	 */
	UNDEFINED(-1),
	
	/**
	 * Preloading stage
	 */
	PRELOAD(0),
	
	/**
	 * Displaying stage
	 */
	DISPLAY(1),
	
	/**
	 * Parsing stage
	 */
	PARSING(2),
	
	/**
	 * Showing the notification bar icon
	 */
	NOTIFICATION(3)
	;
		
	/**
	 * Numeric code that goes with each stage; UNDEFINED uses -1.
	 */
	private int code;
	
	OcmStage(int code){
		
		this.code = code;
	}
	
	public int getCode(){
		
		return this.code;
	}
}
