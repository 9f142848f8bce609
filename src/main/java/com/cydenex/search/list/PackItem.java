package com.cydenex.search.list;

/**
 * One row: the absolute path as its label and an icon resource id; toString gives the label shown.
 */
class PackItem {
	final SearchListView view;
	String label;
	int iconRes;
	

	PackItem(SearchListView v, int i, String t) {
		view = v;
		label = t;
		iconRes = i;
	
	}

	@Override
	public String toString() {
		return label;
	}
}
