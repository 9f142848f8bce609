/*
 * Toggles dragging on whichever of the grid or list view is active, and shows the on image when
 * changeDragState returns true or the off image when it returns false.
 */
package com.cydenex.ui;

import android.view.View;

import com.cydenex.R;

class DragStateClickListener implements View.OnClickListener {
	final MainView mainView;
	DragStateClickListener(MainView mainView) {
		this.mainView=mainView;
	}
	@Override
	public void onClick(View v) {
		//toggle drag and drop via btn
		if(mainView.useGridView) {
			//enable dragging
			if(mainView.unzipGView.changeDragState())
				mainView.dragButton.setImageResource(R.drawable.on_button);
			//disable dragging
			else mainView.dragButton.setImageResource(R.drawable.off_button);
		}                          		
		else {
			//enable dragging
			if(mainView.unzipLView.changeDragState())
				mainView.dragButton.setImageResource(R.drawable.on_button);
			//disable dragging
			else mainView.dragButton.setImageResource(R.drawable.off_button);
		}
	}
}
