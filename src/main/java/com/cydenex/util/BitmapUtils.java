/*
 * Builds fixed-size thumbnails whose size comes from AppConstants.iconSize. decodeThumbnail reads
 * an image file with a subsampling factor picked from its byte length, then stretches it.
 * scaleBitmap stretches a bitmap that is already decoded. decodeThumbnail returns null when
 * decoding yields nothing or memory runs out, and scaleBitmap returns null for null input or any
 * Exception.
 */
package com.cydenex.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cydenex.adapter.AppConstants;

import java.io.File;

public class BitmapUtils
{
  public static Bitmap decodeThumbnail(String paramString)
  {
    Bitmap localBitmap1 = null;
    int i = AppConstants.iconSize;
    File localFile = new File(paramString);
    BitmapFactory.Options localOptions = new BitmapFactory.Options();
    localOptions.inJustDecodeBounds = false;
    localOptions.outWidth = (i + 40);
    localOptions.outHeight = (i + 25);
    localOptions.inSampleSize = 4;
    // Files over 102400 bytes and under 256000 get factor 8, files of 256000 bytes or more get 20,
    // and the rest keep 4; a 150000-byte file therefore decodes at 8.
    if ((localFile.length() > 102400L) && (localFile.length() < 256000L))
      localOptions.inSampleSize = 8;
    else if (localFile.length() >= 256000L)
      localOptions.inSampleSize = 20;
    try
    {
      Bitmap localBitmap2 = BitmapFactory.decodeFile(paramString, localOptions);
      if (localBitmap2 != null)
      {
        // Width and height are set independently, so the image's aspect ratio is not kept.
        localBitmap1 = Bitmap.createScaledBitmap(localBitmap2, i + 40, i + 25, false);
      }
    }
    catch (OutOfMemoryError localOutOfMemoryError)
    {
      System.gc();
    }
    return localBitmap1;
  }

  public static Bitmap scaleBitmap(Bitmap paramBitmap)
  {
    Bitmap localBitmap = null;
    if (paramBitmap != null)
    {
      int i = AppConstants.iconSize;
      BitmapFactory.Options localOptions = new BitmapFactory.Options();
      localOptions.inJustDecodeBounds = false;
      localOptions.outWidth = (i + 40);
      localOptions.outHeight = (i + 33);
      localOptions.inSampleSize = 4;
      try
      {
        localBitmap = Bitmap.createScaledBitmap(paramBitmap, i + 40, i + 33, false);
      }
      catch (Exception localException)
      {
        System.gc();
      }
    }
    return localBitmap;
  }
}
