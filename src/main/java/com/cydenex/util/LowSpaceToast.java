/*
 * Runnable that shows a long toast on MainView.mainView saying the SD card lacks space.
 */
package com.cydenex.util;

import android.widget.Toast;

import com.cydenex.ui.MainView;

final class LowSpaceToast
  implements Runnable
{
  public void run()
  {
    MainView.mainView.showToast("Not enough space on SD card!!!", Toast.LENGTH_LONG);
  }
}
