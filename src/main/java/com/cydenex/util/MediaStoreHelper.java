package com.cydenex.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.OutputStream;

/**
 * Creates folders and files through the media provider, for storage where plain file calls are
 * refused. Where the provider does not do it either, setAlbumArt returns false and
 * openMediaOutputStream null.
 */
public class MediaStoreHelper
{
  private final ContentResolver resolver;

  public MediaStoreHelper(Context context)
  {
    this.resolver = context.getContentResolver();
  }

  /**
   * Makes the provider write an album-art file inside dirPath, which creates the folder, then
   * removes the row again. Returns whether the folder exists afterwards.
   */
  public boolean setAlbumArt(String dirPath)
  {
    ContentValues values = new ContentValues();
    values.put(MediaStore.MediaColumns.DATA, new File(dirPath, "albumart.jpg").getAbsolutePath());
    values.put("album_id", 0);
    try
    {
      // A null uri makes openFileDescriptor throw; the catch leaves the answer to the isDirectory
      // check.
      Uri uri = resolver.insert(Uri.parse("content://media/external/audio/albumart"), values);
      resolver.openFileDescriptor(uri, "w").close();
      // Only the row is removed; the return value rests solely on whether the folder exists.
      resolver.delete(uri, null, null);
    }
    catch (Exception e)
    {
    }
    // Also true when the folder existed before the call.
    return new File(dirPath).isDirectory();
  }

  /** A FileOutputStream on the file, opened through the provider, or null. */
  public OutputStream openMediaOutputStream(File file)
  {
    ContentValues values = new ContentValues();
    values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
    try
    {
      Uri uri = resolver.insert(MediaStore.Files.getContentUri("external"), values);
      // AutoCloseOutputStream closes the descriptor when the stream is closed.
      return new ParcelFileDescriptor.AutoCloseOutputStream(resolver.openFileDescriptor(uri, "w"));
    }
    catch (Exception e)
    {
      // Any failure, a null uri included, yields null, which callers must check.
      return null;
    }
  }
}
