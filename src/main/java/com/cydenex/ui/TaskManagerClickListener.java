package com.cydenex.ui;

import android.view.View;

/**
 * Opens the task manager.
 */
class TaskManagerClickListener implements View.OnClickListener {
	final MainView mainView;
	TaskManagerClickListener(MainView mainView) {
		this.mainView=mainView;
	}
	@Override
	public void onClick(View v) {
		mainView.openTaskManager();
	}
}
