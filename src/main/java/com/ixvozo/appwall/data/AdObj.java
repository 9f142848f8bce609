package com.ixvozo.appwall.data;

/**
 * One recommended app, a row of the provider's recommended_ads table.
 */
public class AdObj {

	public String id;
	public String category;
	public String url;
	public String title;
	public String impressionUrl;
	public String clickUrl;
	public String packageName;
	public String iconUrl;
	public String description;
	/**
	 * Both are stored as INTEGER. The adapters treat only the value 1 as set.
	 */
	public int isHot;
	public int isNew;
	public int ratersCount;
	public double rating;
}
