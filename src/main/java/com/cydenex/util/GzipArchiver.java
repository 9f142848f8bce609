package com.cydenex.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;

import com.cydenex.R;
import com.cydenex.listeners.PackGZipListener;
import com.cydenex.listeners.UnpackGZipListener;
import com.cydenex.ui.MainView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream;

/**
 * Compresses one file into a .gz file and expands a .gz (or .tgz) file into a directory, each with
 * its own listener set.
 */
public class GzipArchiver
{
  private final MediaScanner refresher = new MediaScanner();
  private MediaStoreHelper mediaStoreHelper;
  private ArrayList packListeners = new ArrayList(1);
  private ArrayList unpackListeners = new ArrayList(1);

  public GzipArchiver(Context paramContext)
  {
    // Below HONEYCOMB the helper stays null, so when FileOutputStream is refused, openOutput
    // throws and the job reports false.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
      this.mediaStoreHelper = new MediaStoreHelper(paramContext);
  }

  public void addPackListener(PackGZipListener paramPackGZipListener)
  {
    this.packListeners.add(paramPackGZipListener);
  }

  public void removePackListener(PackGZipListener paramPackGZipListener)
  {
    this.packListeners.remove(paramPackGZipListener);
  }

  public void addUnpackListener(UnpackGZipListener paramUnpackGZipListener)
  {
    this.unpackListeners.add(paramUnpackGZipListener);
  }

  /**
   * Writes srcPath gzip-compressed to destPath. A directory cannot be held by gzip and fails.
   */
  public void gzip(String srcPath, String destPath)
  {
    boolean bool = false;
    // A partial wake lock keeps the CPU running through the copy.
    AppSettings.acquireWakeLock();
    SystemUtils.warnIfLowSpace();
    File localFile = new File(destPath);
    try
    {
      InputStream localInputStream = new FileInputStream(srcPath);
      OutputStream localOutputStream = new GzipCompressorOutputStream(openOutput(localFile));
      // copy only adds to TransferStats.bytesDone; this method never resets TransferStats.
      copy(localInputStream, localOutputStream);
      localInputStream.close();
      // Closing the gzip stream writes its trailer; without it the .gz file is incomplete.
      localOutputStream.close();
      bool = true;
    }
    catch (Exception localException)
    {
    }
    // Listeners hear the outcome whether the copy succeeded or not.
    Iterator localIterator = this.packListeners.iterator();
    while (localIterator.hasNext())
      ((PackGZipListener)localIterator.next()).packGZipResult(bool);
    // Scans the destination folder and everything below it, not only the new file.
    this.refresher.scanDirectory(localFile.getParent());
  }

  /**
   * Expands srcPath into destDir under its name without ".gz"; "x.tgz" becomes "x.tar".
   */
  public void ungzip(String srcPath, String destDir)
  {
    boolean bool = false;
    AppSettings.acquireWakeLock();
    SystemUtils.warnIfLowSpace();
    String str = new File(srcPath).getName();
    // The check ignores case but the cut keeps the original spelling: "Backup.TGZ" becomes
    // "Backup.tar", "notes.txt.gz" becomes "notes.txt".
    if (str.toLowerCase().endsWith(".tgz"))
      str = str.substring(0, str.length() - 4) + ".tar";
    else if (str.toLowerCase().endsWith(".gz"))
      str = str.substring(0, str.length() - 3);
    try
    {
      InputStream localInputStream = new GzipCompressorInputStream(new FileInputStream(srcPath));
      OutputStream localOutputStream = openOutput(new File(destDir, str));
      copy(localInputStream, localOutputStream);
      localInputStream.close();
      localOutputStream.close();
      bool = true;
    }
    catch (Exception localException)
    {
    }
    Iterator localIterator = this.unpackListeners.iterator();
    while (localIterator.hasNext())
      ((UnpackGZipListener)localIterator.next()).unpackGZipResult(bool);
    this.refresher.scanDirectory(destDir);
  }

  private OutputStream openOutput(File paramFile)
    throws IOException
  {
    // Missing folders are made first, so FileOutputStream fails only where storage refuses plain
    // file calls.
    paramFile.getParentFile().mkdirs();
    try
    {
      return new FileOutputStream(paramFile);
    }
    catch (Exception localException)
    {
      // A null from the provider becomes an IOException, so callers see one failure path.
      OutputStream localOutputStream = this.mediaStoreHelper.openMediaOutputStream(paramFile);
      if (localOutputStream == null)
        throw new IOException("File can not be created");
      return localOutputStream;
    }
  }

  private static void copy(InputStream paramInputStream, OutputStream paramOutputStream)
    throws IOException
  {
    byte[] arrayOfByte = new byte[4096];
    int i;
    // read returns -1 at end of stream, which ends the loop.
    while ((i = paramInputStream.read(arrayOfByte)) > 0)
    {
      paramOutputStream.write(arrayOfByte, 0, i);
      // A static shared counter, so two jobs running at once add to the same figure.
      TransferStats.bytesDone += i;
    }
  }

  public void showNotification(Resources paramResources, Context paramContext, String paramString1, String paramString2)
  {
    NotificationManager localNotificationManager = (NotificationManager)paramContext.getSystemService("notification");
    long l = System.currentTimeMillis();
    Notification localNotification = new Notification(R.drawable.icon, paramResources.getText(R.string.app_name), l);
    PendingIntent localPendingIntent = PendingIntent.getActivity(paramContext, 0, new Intent(paramContext, MainView.class), 0);
    localNotification.defaults = Notification.DEFAULT_SOUND;
    localNotification.setLatestEventInfo(paramContext, paramString1, paramString2, localPendingIntent);
    // Id 1 is also used by ZipExtractor, so each notification replaces the other; tapping it opens
    // MainView.
    localNotificationManager.notify(1, localNotification);
  }
}
