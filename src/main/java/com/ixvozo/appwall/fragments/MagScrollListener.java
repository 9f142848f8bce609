package com.ixvozo.appwall.fragments;

import android.widget.AbsListView;

import com.ixvozo.appwall.AppWallManager;

/**
 * Holds back the magazine's image loading while the grid flings and lets it go on once the
 * grid stops.
 */
public class MagScrollListener implements AbsListView.OnScrollListener {

	final AppWallMagFragment fragment;

	public MagScrollListener(AppWallMagFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_FLING) {
			AppWallManager.getImageLoader().pause();
		} else {
			// Idle and touch scrolling both resume loading, so images load while the user drags
			// slowly.
			AppWallManager.getImageLoader().resume();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
