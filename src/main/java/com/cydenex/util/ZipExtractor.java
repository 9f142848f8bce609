package com.cydenex.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;

import com.cydenex.R;
import com.cydenex.listeners.UnpackBZipListener;
import com.cydenex.ui.MainView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

/**
 * Expands bzip2 files (.bz2, .bz, .tbz2) and reports each outcome to registered
 * UnpackBZipListener instances.
 */
public class ZipExtractor
{
  private final MediaScanner refresher = new MediaScanner();
  private MediaStoreHelper mediaStoreHelper;
  private ArrayList listeners = new ArrayList(1);

  public ZipExtractor(Context paramContext)
  {
    // Below HONEYCOMB the helper stays null; a refused FileOutputStream then throws in the
    // fallback and the result is false.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
      this.mediaStoreHelper = new MediaStoreHelper(paramContext);
  }

  public void addListener(UnpackBZipListener paramUnpackBZipListener)
  {
    this.listeners.add(paramUnpackBZipListener);
  }

  public void removeListener(UnpackBZipListener paramUnpackBZipListener)
  {
    this.listeners.remove(paramUnpackBZipListener);
  }

  /**
   * Expands srcPath into destDir (the source's own folder when destDir is null) under its name
   * without ".bz2" or ".bz"; ".tbz2" and ".tbz" become ".tar".
   */
  public void unbzip(String srcPath, String destDir)
  {
    boolean bool = false;
    AppSettings.acquireWakeLock();
    File localFile = new File(srcPath);
    // A null destDir puts the output next to the source.
    if (destDir == null)
      destDir = localFile.getParent();
    String str = localFile.getName();
    String lower = str.toLowerCase();
    // lastIndexOf cuts only the last suffix: "a.tbz2" becomes "a.tar", "a.b.bz2" becomes "a.b".
    if (lower.endsWith(".tbz2") || lower.endsWith(".tbz"))
      str = str.substring(0, str.lastIndexOf(".")) + ".tar";
    else if (lower.endsWith(".bz2") || lower.endsWith(".bz"))
      str = str.substring(0, str.lastIndexOf("."));
    TransferStats.reset();
    TransferStats.totalBytes = localFile.length();
    // Integer division of the compressed size: 2,000,000 bytes gives 20,000 per percent, under 100
    // bytes gives 0. bytesDone counts decompressed bytes and can pass totalBytes.
    TransferStats.ratio = TransferStats.totalBytes / 100L;
    try
    {
      InputStream localInputStream = new BZip2CompressorInputStream(new FileInputStream(localFile));
      File localFile2 = new File(destDir, str);
      OutputStream localOutputStream;
      try
      {
        localOutputStream = new FileOutputStream(localFile2);
      }
      catch (Exception localException1)
      {
        // A null stream from the provider makes the first write throw, which also ends in false.
        localOutputStream = this.mediaStoreHelper.openMediaOutputStream(localFile2);
      }
      byte[] arrayOfByte = new byte[4096];
      int i;
      // read returns -1 at end of stream, which ends the loop.
      while ((i = localInputStream.read(arrayOfByte)) > 0)
      {
        localOutputStream.write(arrayOfByte, 0, i);
        TransferStats.bytesDone += i;
      }
      localInputStream.close();
      localOutputStream.close();
      bool = true;
    }
    catch (Exception localException2)
    {
    }
    // Listeners hear the outcome whether the expansion succeeded or not.
    Iterator localIterator = this.listeners.iterator();
    while (localIterator.hasNext())
      ((UnpackBZipListener)localIterator.next()).unpackBZipResult(bool);
    // destDir is scanned in both cases, with everything below it.
    this.refresher.scanDirectory(destDir);
  }

  public void showNotification(Resources paramResources, Context paramContext, String paramString1, String paramString2)
  {
    NotificationManager localNotificationManager = (NotificationManager)paramContext.getSystemService("notification");
    long l = System.currentTimeMillis();
    Notification localNotification = new Notification(R.drawable.icon, paramResources.getText(R.string.app_name), l);
    PendingIntent localPendingIntent = PendingIntent.getActivity(paramContext, 0, new Intent(paramContext, MainView.class), 0);
    localNotification.defaults = Notification.DEFAULT_SOUND;
    localNotification.setLatestEventInfo(paramContext, paramString1, paramString2, localPendingIntent);
    // Id 1 is shared with GzipArchiver, so each notification replaces the other.
    localNotificationManager.notify(1, localNotification);
  }
}
