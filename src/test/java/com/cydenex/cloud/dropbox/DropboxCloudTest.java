package com.cydenex.cloud.dropbox;

import static com.cydenex.ui.CloudJobsTest.*;
import static com.cydenex.ui.MainViewTestSupport.root;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.cydenex.cloud.CloudListView;
import com.cydenex.ui.MainView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Thumbnails of the images listed, and the timed sync of the folder loaded last. */
@RunWith(RobolectricTestRunner.class)
public class DropboxCloudTest {

	@Test
	public void imagesGetSavedThumbnailsAndTheSyncShowsNewFiles() throws Exception {
		cloud("Photos").mkdirs();
		for (String name : new String[] { "sky.png", "moon.jpeg" })
			try (FileOutputStream out = new FileOutputStream(cloud("Photos/" + name))) {
				// The images are 256×64, so the halved thumbnail checks both sides: 128×32.
				Bitmap.createBitmap(256, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		final MainView view = linkedCloudView(false);
		final CloudListView list = view.cloudListView;
		DropboxCloud dropbox = (DropboxCloud) list.cloudManager;

		list.performItemClick(null, cloudRow(view, "Photos"), 0);
		waitFor(() -> rows(view).contains("sky.png"));
		Bitmap thumbnail = list.adapter.getEntry(cloudRow(view, "sky.png")).thumbnail;
		assertEquals(128, thumbnail.getWidth());
		assertEquals(32, thumbnail.getHeight());
		// The sky.png thumbnail is stored with a .jpg extension, while moon.jpeg keeps its own
		// name.
		assertTrue(new File(dropbox.cacheDirectory, "dropbox_thumbnails/Photos/sky.jpg").isFile());
		assertTrue(new File(dropbox.cacheDirectory, "dropbox_thumbnails/Photos/moon.jpeg").isFile());

		assertTrue(new File(cloud("Photos"), "new.txt").createNewFile());
		// The timer task is run directly rather than waiting for its schedule.
		new SyncTimerTask(dropbox, new Handler(Looper.getMainLooper()), list).run();
		waitFor(() -> rows(view).contains("new.txt"));
		assertEquals(4, dropbox.cachedFolders.get("/Photos").size());
		assertTrue(dropbox.synced);
	}
}
