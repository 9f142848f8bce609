package com.ixvozo.appwall.data;

/**
 * Names shared across the app wall: broadcast actions, manager states, screen and theme names,
 * keys and analytics events.
 */
public class AppWallConstants {

	// Broadcast actions
	public static final String ACTION_ADS_UPDATED = "com.ixvozo.appwall.ADS_UPDATED";
	public static final String ACTION_ARTICLES_UPDATED = "com.ixvozo.appwall.ARTICLES_UPDATED";
	public static final String ACTION_DATA_UPDATED = "com.ixvozo.appwall.DATA_UPDATED";

	// Manager states
	public static final int STATE_OFF = 0;
	public static final int STATE_ON = 1;
	public static final int STATE_LOADING = 2;

	// Screen types
	public static final String SCREEN_LIST = "list";
	public static final String SCREEN_MAGAZINE = "magazine";
	public static final String SCREEN_ARTICLE = "article";

	// Themes; the 03 and 04 page controls belong to the Holo themes
	public static final String THEME_DARK = "dark";
	public static final String THEME_LIGHT = "light";
	public static final String THEME_HOLO_DARK = "holo_dark";
	public static final String THEME_HOLO_LIGHT = "holo_light";
	public static final String THEME_03 = THEME_HOLO_DARK;
	public static final String THEME_04 = THEME_HOLO_LIGHT;

	// Preference keys (prefs "AppwallPrefs") and intent extras
	public static final String KEY_SCREEN_TYPE = "screen_type";
	public static final String KEY_THEME = "theme";
	/**
	 * The category click event also uses this as its label.
	 */
	public static final String EXTRA_CATEGORY = "category";
	// The magazine writes the position and the description screen reads the index: one key.
	public static final String EXTRA_ARTICLE_INDEX = "article_index";
	public static final String EXTRA_ARTICLE_POSITION = EXTRA_ARTICLE_INDEX;

	/**
	 * In the categories tab, this is listed first whenever there are featured ads.
	 */
	public static final String CATEGORY_FEATURED = "Featured";
	public static final String LABEL_FEATURED = "featured";
	public static final String LABEL_EDITOR_PAGER = "editor_pager";

	// Analytics events
	public static final String EVENT_SCREEN_VIEW = "appwall_screen";
	public static final String EVENT_CLICK = "appwall_click";
	public static final String EVENT_AD_HEADER_CLICK = "appwall_ad_header_click";
	public static final String EVENT_AD_LIST_CLICK = "appwall_ad_list_click";
	public static final String EVENT_AD_IMPRESSION = "appwall_ad_impression";
	public static final String EVENT_ARTICLE_CLICK = "appwall_article_click";
	public static final String EVENT_APP_INSTALLED = "appwall_app_installed";
	public static final String EVENT_APP_REMOVED = "appwall_app_removed";
}
