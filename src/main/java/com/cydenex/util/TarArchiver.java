/*
 * Unpacks tar archives and packs a single file into a new tar, both with Apache Commons Compress.
 * untar streams entries into a target directory, guarding paths with resolveInside and renaming
 * files that collide with existing ones. tar writes one entry named after the source file to a
 * collision-free path kept in archivePath. Both fall back to MediaStoreHelper when a direct
 * FileOutputStream fails, and each reports to its own listener list: untar to UntarListener
 * objects plus a MediaScanner pass over the target, tar to PackTarListener objects.
 */
package com.cydenex.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;

import com.cydenex.R;
import com.cydenex.listeners.PackTarListener;
import com.cydenex.listeners.UntarListener;
import com.cydenex.ui.MainView;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.utils.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

public class TarArchiver
{
  /**
   * Final path of the archive written by the latest tar call, after any (n) renaming.
   */
  public String archivePath;
  /**
   * Source file path given to the latest tar call.
   */
  public String sourcePath;
  private final MediaScanner refresher = new MediaScanner();
  private MediaStoreHelper mediaStoreHelper;
  private ArrayList untarListeners = new ArrayList(1);
  private ArrayList packListeners = new ArrayList(1);

  public TarArchiver(Context paramContext)
  {
    // Below API 11 mediaStoreHelper stays null, so any step that reaches it throws and fails the
    // operation.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
    {
      this.mediaStoreHelper = new MediaStoreHelper(paramContext);
    }
  }

  public void addUntarListener(UntarListener paramUntarListener)
  {
    this.untarListeners.add(paramUntarListener);
  }

  public void removeUntarListener(UntarListener paramUntarListener)
  {
    this.untarListeners.remove(paramUntarListener);
  }

  private void notifyUntarListeners(boolean paramBoolean, String paramString)
  {
    Iterator localIterator = this.untarListeners.iterator();
    while (localIterator.hasNext())
      ((UntarListener)localIterator.next()).untarResult(paramBoolean);
    // The scan runs even on failure and covers whatever was written before the error.
    this.refresher.scanDirectory(paramString);
  }

  public void untar(String paramString1, String paramString2)
  {
    File localFile = null;
    AppSettings.acquireWakeLock();
    // This check runs before TransferStats.reset below, so it compares free space with the total
    // left by the previous operation.
    SystemUtils.warnIfLowSpace();
    localFile = new File(paramString1);
    boolean bool = false;
    try
    {
      FileInputStream localFileInputStream = new FileInputStream(localFile);
      TarArchiveInputStream localTarReader = new TarArchiveInputStream(localFileInputStream);
      TransferStats.reset();
      // The total is the tar file's own length, not the sizes of its entries; a 1048576-byte
      // archive gives a ratio of 10485 bytes per percent.
      TransferStats.totalBytes += localFile.length();
      try
      {
        TransferStats.ratio = (TransferStats.totalBytes / 100L);
      }
      catch (ArithmeticException localArithmeticException)
      {
        TransferStats.ratio = 1.0D;
      }
      while (true)
      {
        TarArchiveEntry localTarEntry = (TarArchiveEntry)localTarReader.getNextEntry();
        if (localTarEntry == null)
          break;
        if (localTarEntry.isDirectory())
        {
          // Directory names lose "../" before resolveInside checks them, but file names below do
          // not. For files, resolveInside alone rejects escaping paths, and that aborts the whole
          // untar with false.
          File localFile2 = resolveInside(paramString2, localTarEntry.getName().replace("../", ""));
          // mkdirs returns false for a directory that already exists too, so only a directory
          // that is still missing is passed to mediaStoreHelper.
          if ((!localFile2.mkdirs()) && (!localFile2.exists()))
            this.mediaStoreHelper.setAlbumArt(localFile2.getAbsolutePath());
        }
        else
        {
          File localFile1 = resolveInside(paramString2, localTarEntry.getName());
          String str1 = localFile1.getAbsolutePath();
          int j = 1;
          // Insert "(n)" before the extension until the name is free
          while (localFile1.exists())
          {
            // The name is cut at its own last dot, or at its end when it has none. For example,
            // /sd/a.txt becomes /sd/a(1).txt and then /sd/a(2).txt.
            int n = str1.lastIndexOf(".") > str1.lastIndexOf("/") ? str1.lastIndexOf(".") : str1.length();
            String str3 = str1.substring(0, n);
            int k;
            // A stem that already ends in (n) is bumped instead of gaining a second suffix: if
            // /sd/b(7).txt is taken, the next try is /sd/b(8).txt.
            if (str3.matches(".*\\([0-9]+\\)"))
            {
              k = 1 + Integer.parseInt(str3.substring(1 + str3.lastIndexOf("("), str3.lastIndexOf(")")));
              str3 = str3.substring(0, str3.lastIndexOf("("));
            }
            else
            {
              k = j;
            }
            str1 = str3 + "(" + k + ")" + str1.substring(n);
            localFile1 = new File(str1);
            j = k + 1;
          }
          OutputStream localOutputStream = null;
          // An entry's folder may have no entry of its own in the archive.
          localFile1.getParentFile().mkdirs();
          try
          {
            localOutputStream = new FileOutputStream(localFile1);
          }
          catch (Exception localException5)
          {
            // A null stream from the helper is turned into an IOException so the run ends as a
            // failure.
            localOutputStream = this.mediaStoreHelper.openMediaOutputStream(localFile1);
            if (localOutputStream == null)
              throw new IOException("File can not be created");
          }
          // The tar stream reports end of data at the end of the current entry, so this copies
          // exactly one entry's bytes.
          IOUtils.copy(localTarReader, localOutputStream);
          localOutputStream.close();
        }
      }
      localTarReader.close();
      // Only reached when every entry was processed; any exception leaves the result false and
      // skips the remaining entries.
      bool = true;
    }
    catch (Exception localException2)
    {
    }
    notifyUntarListeners(bool, paramString2);
  }

  private static File resolveInside(String paramString1, String paramString2)
    throws IOException
  {
    File localFile1 = new File(paramString1 + "/").getCanonicalFile();
    File localFile2 = new File(paramString1 + "/" + paramString2).getCanonicalFile();
    String str = localFile1.getPath();
    if (!str.endsWith(File.separator))
      str = str + File.separator;
    if ((!localFile2.equals(localFile1)) && (!localFile2.getPath().startsWith(str)))
      throw new IOException("Entry is outside the target directory: " + paramString2);
    return localFile2;
  }

  public void addPackListener(PackTarListener paramPackTarListener)
  {
    this.packListeners.add(paramPackTarListener);
  }

  public void removePackListener(PackTarListener paramPackTarListener)
  {
    this.packListeners.remove(paramPackTarListener);
  }

  private void notifyPackListeners(boolean paramBoolean)
  {
    Iterator localIterator = this.packListeners.iterator();
    while (localIterator.hasNext())
      ((PackTarListener)localIterator.next()).packTarResult(paramBoolean);
  }

  /**
   * Packs only the file at paramString1, as one entry, into directory paramString2; a directory
   * source fails when it is opened for reading.
   */
  public void tar(String paramString1, String paramString2)
  {
    boolean bool = true;
    AppSettings.acquireWakeLock();
    this.sourcePath = paramString1;
    // The space check reads TransferStats.totalBytes, which this method never sets, so it checks
    // whatever an earlier operation left there.
    SystemUtils.warnIfLowSpace();
    File localFile1 = new File(paramString1);
    File localFile2;
    // The last extension is replaced by .tar: notes.txt gives notes.tar, README gives README.tar,
    // and .bashrc, whose only dot comes first, gives .tar.
    if (localFile1.getName().contains("."))
      localFile2 = new File(paramString2 + "/" + localFile1.getName().substring(0, localFile1.getName().lastIndexOf(".")) + ".tar");
    else
      localFile2 = new File(paramString2 + "/" + localFile1.getName() + ".tar");
    this.archivePath = localFile2.getAbsolutePath();
    int i = 1;
    // Insert "(n)" before the extension until the name is free
    while (localFile2.exists())
    {
      // archivePath always ends in .tar here, so its last dot splits stem from extension:
      // notes.tar, then notes(1).tar, then notes(2).tar.
      String str1 = this.archivePath.substring(0, this.archivePath.lastIndexOf("."));
      int k;
      if (str1.matches(".*\\([0-9]+\\)"))
      {
        k = 1 + Integer.parseInt(str1.substring(1 + str1.lastIndexOf("("), str1.lastIndexOf(")")));
        str1 = str1.substring(0, str1.lastIndexOf("("));
      }
      else
      {
        k = i;
      }
      this.archivePath = (str1 + "(" + k + ")" + this.archivePath.substring(this.archivePath.lastIndexOf(".")));
      localFile2 = new File(this.archivePath);
      i = k + 1;
    }
    OutputStream localOutputStream = null;
    try
    {
      localOutputStream = new FileOutputStream(localFile2);
    }
    catch (Exception localException4)
    {
      try
      {
        localOutputStream = this.mediaStoreHelper.openMediaOutputStream(localFile2);
        if (localOutputStream == null)
          throw new IOException("File can not be created");
      }
      catch (Exception localException5)
      {
        // Opening failed both ways, so nothing is written and listeners get false.
        bool = false;
      }
    }
    if (bool)
    {
      try
      {
        TarArchiveOutputStream localTarWriter = new TarArchiveOutputStream(localOutputStream);
        // The entry is then renamed to the file's base name, so the archive holds no directory
        // part. Its header size is the file's length at this moment.
        TarArchiveEntry localTarEntry = new TarArchiveEntry(paramString1);
        localTarEntry.setModTime(localFile1.lastModified());
        localTarEntry.setName(localFile1.getName());
        localTarEntry.setSize(localFile1.length());
        localTarWriter.putArchiveEntry(localTarEntry);
        // Commons Compress requires the bytes written to match the header size; a file that
        // changes length during the copy makes the write or closeArchiveEntry throw, reported as
        // false.
        IOUtils.copy(new FileInputStream(localFile1), localTarWriter);
        localTarWriter.closeArchiveEntry();
        localTarWriter.close();
      }
      catch (Exception localException6)
      {
        bool = false;
      }
    }
    notifyPackListeners(bool);
  }

  /**
   * Same as the RarArchiveExtractor notification, including the shared id 1, so either class
   * replaces the other's notification.
   */
  public void showNotification(Resources paramResources, Context paramContext, String paramString1, String paramString2)
  {
    NotificationManager localNotificationManager = (NotificationManager)paramContext.getSystemService("notification");
    long l = System.currentTimeMillis();
    Notification localNotification = new Notification(R.drawable.icon, paramResources.getText(R.string.app_name), l);
    PendingIntent localPendingIntent = PendingIntent.getActivity(paramContext, 0, new Intent(paramContext, MainView.class), 0);
    localNotification.defaults = Notification.DEFAULT_SOUND;
    localNotification.setLatestEventInfo(paramContext, paramString1, paramString2, localPendingIntent);
    localNotificationManager.notify(1, localNotification);
  }
}
