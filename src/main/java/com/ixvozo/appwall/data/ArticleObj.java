package com.ixvozo.appwall.data;

/**
 * One magazine article about an app, a row of the provider's recommended_articles table.
 */
public class ArticleObj {

	public String id;
	public String url;
	public String label;
	public String title;
	public String subtitle;
	public String text;
	public String imageUrl;
	/**
	 * The grid reads this field from the first article only.
	 */
	public String magazineTitle;
	public String sourceTitle;
	public String sourceLogoUrl;
}
