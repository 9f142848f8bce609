package com.ixvozo.appwall;

import com.cydenex.R;

/**
 * The app wall's string resources.
 */
public class StringResources {
	/**
	 * These are copies of com.cydenex.R string ids, which the app wall reads instead of R.
	 */
	public static final int appwall_empty_text1 = R.string.appwall_empty_text1;
	public static final int appwall_empty_text_loading = R.string.appwall_empty_text_loading;
	public static final int appwall_tab_categories = R.string.appwall_tab_categories;
	public static final int appwall_tab_offers = R.string.appwall_tab_offers;
}
