package com.cydenex.ui;

import android.view.View;

/**
 * Click handler that only forwards to the main view's settings screen.
 */
class SettingsClickListener implements View.OnClickListener {
    final MainView mainView;

    SettingsClickListener(MainView mainView) {
        this.mainView = mainView;
    }

    @Override
    public void onClick(View v) {
        mainView.openSettings();
    }
}
