package com.ixvozo.appwall;

import com.cydenex.R;

/**
 * The app wall's menu resources.
 */
public class MenuResources {
	/**
	 * The app wall code reads this menu id here rather than from com.cydenex.R directly.
	 */
	public static final int appwall_start = R.menu.appwall_start;
}
