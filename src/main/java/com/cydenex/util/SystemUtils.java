/*
 * Static helpers for date arithmetic, free space on external storage, screen-size checks, and
 * launching a fixed package or its store page. warnIfLowSpace links two of them: it compares free
 * space with TransferStats.totalBytes and posts LowSpaceToast to the MainView handler when space
 * is short.
 */
package com.cydenex.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.DateUtils;
import android.widget.Toast;

import com.cydenex.R;
import com.cydenex.ui.MainView;

import java.lang.reflect.Method;

public class SystemUtils
{
  public static int daysBetween(long paramLong1, long paramLong2)
  {
    // Integer division truncates toward zero: times 36 hours apart give 1, and a second time
    // earlier than the first gives a negative count.
    return (int)((paramLong2 - paramLong1) / DateUtils.DAY_IN_MILLIS);
  }

  public static boolean hasEnoughSpace(long paramLong)
  {
    StatFs localStatFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
    // Both factors are int, so the cast widens before multiplying: 4096-byte blocks times 1000000
    // free blocks is 4096000000, past the int range.
    long l = (long)localStatFs.getBlockSize() * localStatFs.getAvailableBlocks();
    return paramLong <= l;
  }

  public static boolean isLargeScreen(Resources paramResources)
  {
    boolean bool = false;
    // Only the extra-large size class counts; below API 11, or if the reflective call fails, the
    // result stays false.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
    {
      Configuration localConfiguration = paramResources.getConfiguration();
      try
      {
        // Reflection reaches isLayoutSizeAtLeast without compiling against API 11.
        Method localMethod = localConfiguration.getClass().getMethod("isLayoutSizeAtLeast", new Class[] { Integer.TYPE });
        Object[] arrayOfObject = new Object[1];
        arrayOfObject[0] = Integer.valueOf(Configuration.SCREENLAYOUT_SIZE_XLARGE);
        bool = ((Boolean)localMethod.invoke(localConfiguration, arrayOfObject)).booleanValue();
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }
    return bool;
  }

  public static void openAntivirusInstall(Context paramContext)
  {
    try
    {
      // getPackageInfo throws NameNotFoundException when the package is absent, which moves
      // control to the store fallback; an installed package without a launch intent does nothing.
      paramContext.getPackageManager().getPackageInfo("com.antivirus", PackageManager.GET_ACTIVITIES);
      Intent localIntent2 = paramContext.getPackageManager().getLaunchIntentForPackage("com.antivirus");
      if (localIntent2 != null)
        paramContext.startActivity(localIntent2);
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException)
    {
      Intent localIntent1 = new Intent();
      localIntent1.setAction("android.intent.action.VIEW");
      localIntent1.setData(Uri.parse("market://details?id=com.antivirus&referrer=utm_source%3DAntiVirusFREE%26utm_medium%3DMoreAVGApps%26utm_campaign%3DWithinAndroZIPFileManager"));
      try
      {
        paramContext.startActivity(localIntent1);
      }
      catch (ActivityNotFoundException localActivityNotFoundException)
      {
        Toast.makeText(paramContext, R.string.app_not_found, Toast.LENGTH_LONG).show();
      }
    }
  }

  public static boolean isSmallScreen(Context paramContext)
  {
    return (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) || (!isLargeScreen(paramContext.getResources()));
  }

  public static void warnIfLowSpace()
  {
    // MainView.mainView must be set before this runs; the toast itself is shown by the runnable on
    // the handler's thread.
    if (!hasEnoughSpace(TransferStats.totalBytes))
      MainView.mainView.handler.post(new LowSpaceToast());
  }
}
