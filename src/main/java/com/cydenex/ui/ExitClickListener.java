/*
 * Click listener that ends the whole app process at once with System.exit(0), skipping normal
 * activity shutdown.
 */
package com.cydenex.ui;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
    final MainView mainView;

    ExitClickListener(MainView mainView) {
        this.mainView = mainView;
    }

    @Override
    public void onClick(View v) {
        System.exit(0);
    }
}
