package com.ixvozo.appwall;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * Runs the scrollbar update on each move of a touch on the article, and again after it ends,
 * while the page may still be flinging.
 */
public class ScrollTouchListener implements View.OnTouchListener {

	final Activity activity;
	final ScrollView scrollView;
	final Runnable update;

	public ScrollTouchListener(Activity activity, ScrollView scrollView, Runnable update) {
		this.activity = activity;
		this.scrollView = scrollView;
		this.update = update;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		scrollView.post(update);
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// A fling keeps scrolling after the finger lifts but sends no more touch events, so
			// the bar is updated ten more times, every 100 ms up to 1000 ms.
			for (int delay = 100; delay <= 1000; delay += 100) {
				scrollView.postDelayed(update, delay);
			}
		}
		// Returning false lets the scroll view still handle the touch and scroll.
		return false;
	}
}
