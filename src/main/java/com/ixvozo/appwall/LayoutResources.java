package com.ixvozo.appwall;

import com.cydenex.R;

/**
 * The app wall's layout resources.
 */
public class LayoutResources {
	/**
	 * Bound to R.layout of the host app, so renaming a layout file there breaks these constants at
	 * compile time.
	 */
	public static final int appmag_article_description = R.layout.appmag_article_description;
	public static final int appwall_article_item = R.layout.appwall_article_item;
	public static final int appwall_basic_main = R.layout.appwall_basic_main;
	public static final int appwall_categories_description = R.layout.appwall_categories_description;
	public static final int appwall_list_editor_header = R.layout.appwall_list_editor_header;
	public static final int appwall_list_fragment = R.layout.appwall_list_fragment;
	public static final int appwall_list_header_item = R.layout.appwall_list_header_item;
	public static final int appwall_list_item = R.layout.appwall_list_item;
	public static final int appwall_mag_fragment = R.layout.appwall_mag_fragment;
	public static final int appwall_start_empty = R.layout.appwall_start_empty;
	public static final int appwall_start_list_activity = R.layout.appwall_start_list_activity;
	public static final int appwall_start_mag_activity = R.layout.appwall_start_mag_activity;
	public static final int appwall_tabs = R.layout.appwall_tabs;
}
