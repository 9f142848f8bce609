/*
 * Click listener that flips the title icon between two states stored in its tag, 0 and 1. Each
 * click swaps the image and runs the opposite fade.
 */
package com.cydenex.ui;

import android.view.View;

class ToggleViewClickListener implements View.OnClickListener {
    final MainView mainView;

    ToggleViewClickListener(MainView mainView) {
        this.mainView = mainView;
    }

    @Override
    public void onClick(View v) {
        // The tag must already hold an Integer; any value other than 0 or 1 leaves the click with
        // no effect.
        if (((Integer) mainView.titleIcon.getTag()) == 0) {
            mainView.titleIcon.setImageResource(R.drawable.icon_list_continue);
            mainView.titleIcon.setTag(1);
            mainView.animateFade(1.f, 0.f, 800);
        } else if (((Integer) mainView.titleIcon.getTag()) == 1) {
            mainView.titleIcon.setImageResource(R.drawable.icon_30);
            mainView.titleIcon.setTag(0);
            mainView.animateFade(0.f, 1.f, 800);
        }
    }
}
