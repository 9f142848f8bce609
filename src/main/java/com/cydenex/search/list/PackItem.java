/*
 * Holds one search-result row: an icon resource id and a label, which toString returns for
 * display.
 */
package com.cydenex.search.list;

class PackItem {
	final SearchListView view;
	String label;
	int iconRes;
	

	PackItem(SearchListView v, int iconRes, String label) {
		view = v;
		this.label = label;
		this.iconRes = iconRes;
	
	}

	@Override
	public String toString() {
		return label;
	}
}
