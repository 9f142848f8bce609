/*
 * Sets the activity title to sdCardPath followed by a fixed folder suffix.
 */
package com.cydenex.ui;

class TitleUpdateRunnable implements Runnable {
	final MainView mainView;
	TitleUpdateRunnable(MainView mainView) {
		this.mainView=mainView;
	}
	@Override
	public void run() {
		MainView.mainView.setTitle(mainView.sdCardPath + "/AndroZip");
	}
}
