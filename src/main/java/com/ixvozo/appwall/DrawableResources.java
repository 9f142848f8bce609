package com.ixvozo.appwall;

import com.cydenex.R;

/**
 * The app wall's drawable resources.
 */
public class DrawableResources {
	/**
	 * Bound to the host app's R; each page control drawable comes in a normal and a selected form,
	 * and a missing one fails the build.
	 */
	public static final int app_wall_01_page_control = R.drawable.app_wall_01_page_control;
	public static final int app_wall_01_page_control_selected = R.drawable.app_wall_01_page_control_selected;
	public static final int app_wall_02_page_control = R.drawable.app_wall_02_page_control;
	public static final int app_wall_02_page_control_selected = R.drawable.app_wall_02_page_control_selected;
	public static final int app_wall_03_page_control = R.drawable.app_wall_03_page_control;
	public static final int app_wall_03_page_control_selected = R.drawable.app_wall_03_page_control_selected;
	public static final int app_wall_04_page_control = R.drawable.app_wall_04_page_control;
	public static final int app_wall_04_page_control_selected = R.drawable.app_wall_04_page_control_selected;
	/**
	 * List selectors for the dark and the light theme.
	 */
	public static final int appwall_list_selector_dark = R.drawable.appwall_list_selector_dark;
	public static final int appwall_list_selector_light = R.drawable.appwall_list_selector_light;
}
