package com.ixvozo.appwall.fragments;

import android.view.ViewTreeObserver;

import com.ixvozo.appwall.data.AppWallConstants;
import com.ixvozo.appwall.data.ArticleObj;
import com.ixvozo.appwall.util.AppWallAnalytics;

/**
 * Once the magazine grid is first laid out with articles, the articles it shows are counted as
 * seen; the listener then removes itself.
 */
public class MagLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final AppWallMagFragment fragment;

	public MagLayoutListener(AppWallMagFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onGlobalLayout() {
		if (fragment.gridView.getChildCount() == 0) {
			return;
		}
		// The listener is removed before counting, so the impressions are sent once.
		fragment.gridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		int first = fragment.gridView.getFirstVisiblePosition();
		ArticleObj last = null;
		for (int i = first; i <= fragment.gridView.getLastVisiblePosition(); i++) {
			ArticleObj article = (ArticleObj) fragment.adapter.getItem(i);
			// Header slots give null, and the first article fills two slots side by side, so a
			// repeat of the same article is skipped.
			if (article != null && article != last) {
				AppWallAnalytics.trackEvent(AppWallConstants.EVENT_AD_IMPRESSION, article.id, article.label, (long) i);
			}
			last = article;
		}
	}
}
