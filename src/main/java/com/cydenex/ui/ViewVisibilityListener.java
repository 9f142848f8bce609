package com.cydenex.ui;

import android.view.View;
import android.widget.ListView;

import com.cydenex.tablet.ui.DragCallback;

/**
 * Hides the dragged row while the drag is in progress; onDrag does nothing.
 */
class ViewVisibilityListener implements DragCallback {
	int savedBackgroundColor; int backgroundColor;
	final MainView mainView;
	ViewVisibilityListener(MainView mainView) {
		this.mainView=mainView;
		// Opaque light gray in ARGB.
		backgroundColor = 0xFFCCCCCC;
	}
	@Override
	public void onStartDrag(View rowView) {
		rowView.setVisibility(View.INVISIBLE);
		//remember startup color of background
		savedBackgroundColor = rowView.getDrawingCacheBackgroundColor();
	}
	@Override
	public void onStopDrag(View rowView) {
		//show the row again
		rowView.setVisibility(View.VISIBLE);
	}
	@Override
	public void onDrag(int to, int from,ListView list) {
	}
}
