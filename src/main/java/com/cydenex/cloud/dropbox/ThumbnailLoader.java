/*
 * Fetches a 128x128 PNG thumbnail of a Dropbox entry through the static DropboxCloud.api and
 * decodes it into a Bitmap.
 */
package com.cydenex.cloud.dropbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dropbox.client2.exception.DropboxException;

import java.io.IOException;

public class ThumbnailLoader {
	public Bitmap fetchThumbnail(DropboxCloud dropboxCloud, com.dropbox.client2.DropboxAPI.Entry entry) {
		Bitmap bitmap = null;
		try {
			// DropboxCloud.api is assigned only in isLinked, so that method must have run first.
			com.dropbox.client2.DropboxAPI.DropboxInputStream stream = DropboxCloud.api.getThumbnailStream(entry.path, com.dropbox.client2.DropboxAPI.ThumbSize.ICON_128x128, com.dropbox.client2.DropboxAPI.ThumbFormat.PNG);
			bitmap = BitmapFactory.decodeStream(stream);
			stream.close();
		} catch (DropboxException e) {
		} catch (IOException e) {
		}
		// Stays null if the request or the read failed.
		return bitmap;
	}
}
