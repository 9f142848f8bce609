/*
 * Lists and extracts RAR archives through the junrar Archive class and reports each outcome to
 * registered UnrarListener objects. listEntries and both extract methods end in notifyListeners,
 * which after an extraction also hands the target directory to MediaScanner. extractAll first sums
 * unpacked sizes into the shared TransferStats counters, then writes every entry; extractSelected
 * writes only the named entries and leaves TransferStats untouched. Every entry path goes through
 * resolveInside, and when a plain FileOutputStream cannot be opened the stream comes from
 * MediaStoreHelper.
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
import com.cydenex.listeners.UnrarListener;
import com.cydenex.ui.MainView;
import com.github.junrar.Archive;
import com.github.junrar.exception.RarException;
import com.github.junrar.rarfile.FileHeader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class RarArchiveExtractor
{
  private final MediaScanner refresher;
  /**
   * Listeners are called in the order they were added; one added twice is called twice, and
   * removeListener drops only the first copy.
   */
  private ArrayList listeners = new ArrayList(1);
  private MediaStoreHelper mediaStoreHelper;

  public RarArchiveExtractor(Context paramContext)
  {
    this.refresher = new MediaScanner();
    // mediaStoreHelper stays null below API 11, so the fallback paths that use it need a newer platform.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
      this.mediaStoreHelper = new MediaStoreHelper(paramContext);
  }

  /**
   * Runs on the caller's thread: every listener gets the result first, and only then is the path
   * scanned, so a null path, as passed by listEntries, skips the scan.
   */
  private void notifyListeners(boolean paramBoolean, String paramString)
  {
    Iterator localIterator = this.listeners.iterator();
    while (localIterator.hasNext())
      ((UnrarListener)localIterator.next()).unrarResult(paramBoolean);
    if (paramString != null)
      this.refresher.scanDirectory(paramString);
  }

  public void addListener(UnrarListener paramUnrarListener)
  {
    this.listeners.add(paramUnrarListener);
  }

  public void removeListener(UnrarListener paramUnrarListener)
  {
    this.listeners.remove(paramUnrarListener);
  }

  /**
   * Returns the archive's FileHeader objects; if the archive cannot be opened, the list is empty
   * and listeners receive false.
   */
  public ArrayList listEntries(String paramString)
  {
    File localFile = new File(paramString);
    boolean bool = false;
    ArrayList localArrayList = new ArrayList();
    Archive localRarArchive = null;
    try
    {
      localRarArchive = new Archive(localFile);
      bool = true;
    }
    catch (Exception localException)
    {
    }
    if (localRarArchive != null)
    {
      for (FileHeader localRarEntry : localRarArchive.getFileHeaders())
        localArrayList.add(localRarEntry);
      try
      {
        localRarArchive.close();
      }
      catch (IOException localIOException)
      {
      }
    }
    notifyListeners(bool, null);
    return localArrayList;
  }

  public void extractAll(String paramString1, String paramString2)
  {
    AppSettings.acquireWakeLock();
    File localFile1 = new File(paramString1);
    boolean bool = true;
    Archive localRarArchive = null;
    try
    {
      localRarArchive = new Archive(localFile1);
      TransferStats.reset();
      if (localRarArchive != null)
      {
        // First pass: sum the unpacked sizes for the progress statistics
        for (FileHeader localRarEntry1 : localRarArchive.getFileHeaders())
          TransferStats.totalBytes += localRarEntry1.getFullUnpackSize();
        try
        {
          // Integer division gives the bytes per percent: 250000 unpacked bytes give a ratio of
          // 2500, and any total under 100 gives 0.
          TransferStats.ratio = (TransferStats.totalBytes / 100L);
        }
        catch (ArithmeticException localArithmeticException)
        {
          TransferStats.ratio = 1.0D;
        }
      }
      // The archive stays open for the second pass below and is closed after it.
      bool = true;
    }
    catch (RarException localRarException)
    {
      // If the Archive object was already built before the failure, the second pass still runs,
      // but the reported result stays false.
      bool = false;
    }
    catch (Exception localException2)
    {
      bool = false;
    }
    if (localRarArchive != null)
    {
      for (FileHeader localRarEntry2 : localRarArchive.getFileHeaders())
      {
        try
        {
          // For example, a stored name ../docs\a.txt becomes docs/a.txt; the removal is a single
          // pass, and resolveInside rejects whatever still points outside.
          String str = localRarEntry2.getFileName().trim().replace("../", "");
          if (str.contains("\\"))
            str = str.replace("\\", "/");
          // An entry that resolves outside the target throws here; the catch below then marks the
          // whole run failed and stops before the remaining entries.
          File localFile2 = resolveInside(paramString2, str);
          // A directory entry is done once it exists; if it can be neither made nor found, it
          // falls through and is handled as a file.
          if (localRarEntry2.isDirectory() && (localFile2.mkdirs() || localFile2.isDirectory()))
            continue;
          File localFile3 = localFile2.getParentFile();
          // Only when the parent neither could be created nor already exists is the directory
          // passed on to mediaStoreHelper.
          if ((!localFile3.mkdirs()) && (!localFile3.exists()) && (this.mediaStoreHelper != null))
            this.mediaStoreHelper.setAlbumArt(localFile3.getAbsolutePath());
          FileOutputStream localFileOutputStream;
          try
          {
            localFileOutputStream = new FileOutputStream(localFile2);
          }
          catch (Exception localException1)
          {
            // Falls back to a stream from mediaStoreHelper when a direct file write is refused, for
            // example on restricted storage.
            localFileOutputStream = (FileOutputStream)this.mediaStoreHelper.openMediaOutputStream(localFile2);
          }
          localRarArchive.extractFile(localRarEntry2, localFileOutputStream);
          localFileOutputStream.close();
        }
        catch (Exception localException3)
        {
          bool = false;
          break;
        }
      }
      try
      {
        localRarArchive.close();
      }
      catch (IOException localIOException)
      {
      }
    }
    // The target directory is passed so that files written before any failure are scanned too.
    notifyListeners(bool, paramString2);
  }

  /**
   * Entries are picked when paramArrayList contains, by equals, the name exactly as stored in the
   * archive, before trimming or backslash conversion.
   */
  public void extractSelected(String paramString1, String paramString2, ArrayList paramArrayList)
  {
    AppSettings.acquireWakeLock();
    File localFile1 = new File(paramString1);
    boolean bool = true;
    Archive localRarArchive = null;
    try
    {
      localRarArchive = new Archive(localFile1);
    }
    catch (Exception localException3)
    {
      bool = false;
    }
    if (localRarArchive != null)
    {
      for (FileHeader localRarEntry : localRarArchive.getFileHeaders())
      {
        try
        {
          if ((paramArrayList.contains(localRarEntry.getFileName())) && (!localRarEntry.isDirectory()))
          {
            // Unlike extractAll, "../" is not removed here, so resolveInside alone keeps the
            // entry within the target; backslashes become separators as there.
            File localFile2 = resolveInside(paramString2, localRarEntry.getFileName().trim().replace("\\", "/"));
            File localFile3 = localFile2.getParentFile();
            if ((!localFile3.mkdirs()) && (!localFile3.exists()) && (this.mediaStoreHelper != null))
              this.mediaStoreHelper.setAlbumArt(localFile3.getAbsolutePath());
            FileOutputStream localFileOutputStream;
            try
            {
              localFileOutputStream = new FileOutputStream(localFile2);
            }
            catch (Exception localException1)
            {
              // Below API 11 the helper is null, so this fallback throws and the outer catch
              // reports failure.
              localFileOutputStream = (FileOutputStream)this.mediaStoreHelper.openMediaOutputStream(localFile2.getAbsoluteFile());
            }
            localRarArchive.extractFile(localRarEntry, localFileOutputStream);
            localFileOutputStream.close();
          }
          else if ((paramArrayList.contains(localRarEntry.getFileName())) && (localRarEntry.isDirectory()))
          {
            // The result of mkdirs is not checked, so a directory that cannot be made does not
            // mark the run failed.
            resolveInside(paramString2, localRarEntry.getFileName().trim().replace("\\", "/")).getAbsoluteFile().mkdirs();
          }
        }
        catch (Exception localException2)
        {
          bool = false;
          break;
        }
      }
      try
      {
        localRarArchive.close();
      }
      catch (IOException localIOException)
      {
      }
    }
    notifyListeners(bool, paramString2);
  }

  /**
   * Canonicalizes the target and the joined entry path, resolving dot segments and symbolic links,
   * and accepts the entry only if it is the target itself or starts with the target plus a
   * separator. With target /sd/out, entry ../x becomes /sd/x and throws; /sd/outside/x is also
   * rejected because the prefix tested is /sd/out/.
   */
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

  /**
   * Posts a notification with the default sound that opens MainView when tapped. The fixed id 1
   * makes each call replace the previous one, including one from TarArchiver, which uses the same
   * id.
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
