package com.ixvozo.appwall;

import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.view.View;

/**
 * Sets the article's reading bar to the part of the page scrolled so far.
 */
public class ScrollbarUpdater implements Runnable {

	final AppWallDescriptionActivity activity;
	final ScrollView scrollView;
	final View gap;
	final RelativeLayout.LayoutParams params;

	public ScrollbarUpdater(AppWallDescriptionActivity activity, ScrollView scrollView, View gap,
			RelativeLayout.LayoutParams params) {
		this.activity = activity;
		this.scrollView = scrollView;
		this.gap = gap;
		this.params = params;
	}

	@Override
	public void run() {
		// It is posted to the scroll view, so this runs on the UI thread when that view's queue
		// reaches it.
		activity.updateScrollbar(scrollView, gap, params);
	}
}
