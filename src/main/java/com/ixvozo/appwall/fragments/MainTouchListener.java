package com.ixvozo.appwall.fragments;

import android.view.MotionEvent;
import android.view.View;

import com.ixvozo.appwall.data.AdObj;
import com.ixvozo.appwall.tracking.AdClickTracker;

import java.util.HashSet;

/**
 * When a touch on the ad list ends, each ad row it brought into view reports its impression,
 * once an ad. The touch itself goes on to the list.
 */
public class MainTouchListener implements View.OnTouchListener {

	final AppWallMainFragment fragment;
	final HashSet<AdObj> seen = new HashSet<AdObj>();

	public MainTouchListener(AppWallMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Position 0 is the header ad, which reports its impression when it is built.
			for (int i = Math.max(1, fragment.adsList.getFirstVisiblePosition()); i <= fragment.adsList.getLastVisiblePosition(); i++) {
				// The adapter has no header row, so list position i is adapter item i - 1.
				AdObj ad = (AdObj) fragment.adsAdapter.getItem(i - 1);
				// seen lives as long as this listener, so each ad is reported once for that span.
				if (seen.add(ad)) {
					AdClickTracker.track(fragment.getActivity(), ad.impressionUrl);
				}
			}
		}
		return false;
	}
}
