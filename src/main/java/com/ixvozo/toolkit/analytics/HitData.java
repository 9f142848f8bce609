/*
 * One queued hit: its type, the parameter map, and extras such as the screen name.
 */
package com.ixvozo.toolkit.analytics;

import java.util.HashMap;
import java.util.Map;

class HitData {
	public HitType type;	
	
	public Map params;
	
	public Map extras = new HashMap();
}
