package com.ixvozo.appwall;

import com.cydenex.R;

/**
 * The app wall's id resources.
 */
public class IdResources {
	/**
	 * These are the host app's R.id values, so every id must be declared in its resources or the
	 * build fails.
	 */
	public static final int appmag_article_image = R.id.appmag_article_image;
	public static final int appmag_article_subtitle = R.id.appmag_article_subtitle;
	public static final int appmag_article_text = R.id.appmag_article_text;
	public static final int appmag_article_title = R.id.appmag_article_title;
	public static final int appmag_articles = R.id.appmag_articles;
	public static final int appmag_hot = R.id.appmag_hot;
	public static final int appmag_new = R.id.appmag_new;
	public static final int appmag_scrollView = R.id.appmag_scrollView;
	public static final int appmag_source_logo = R.id.appmag_source_logo;
	public static final int appmag_source_title = R.id.appmag_source_title;
	public static final int appmag_title = R.id.appmag_title;
	public static final int appwall_ads_list = R.id.appwall_ads_list;
	public static final int appwall_btn = R.id.appwall_btn;
	public static final int appwall_description = R.id.appwall_description;
	public static final int appwall_download_btn = R.id.appwall_download_btn;
	public static final int appwall_empty = R.id.appwall_empty;
	public static final int appwall_empty2 = R.id.appwall_empty2;
	public static final int appwall_icon = R.id.appwall_icon;
	public static final int appwall_item_category = R.id.appwall_item_category;
	public static final int appwall_item_title = R.id.appwall_item_title;
	public static final int appwall_pager = R.id.appwall_pager;
	public static final int appwall_pagination = R.id.appwall_pagination;
	public static final int appwall_raters = R.id.appwall_raters;
	public static final int appwall_rating = R.id.appwall_rating;
	public static final int appwall_refreshText = R.id.appwall_refreshText;
	public static final int appwall_tab_text = R.id.appwall_tab_text;
	public static final int appwall_title = R.id.appwall_title;
	/**
	 * gap, refresh and tabhost have no app wall prefix; R.id is one namespace, so they are the
	 * same ids as host views of those names.
	 */
	public static final int gap = R.id.gap;
	public static final int refresh = R.id.refresh;
	public static final int tabhost = R.id.tabhost;
}
