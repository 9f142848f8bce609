/*
 * Click listener that passes every click straight to mainView.openSettings().
 */
package com.cydenex.ui;

import android.view.View;

class MainViewActionClickListener implements View.OnClickListener {
    final MainView mainView;

    MainViewActionClickListener(MainView mainView) {
        this.mainView = mainView;
    }

    @Override
    public void onClick(View v) {
        mainView.openSettings();
    }
}
