package com.cydenex.util;

import static com.cydenex.ui.MainViewTestSupport.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;

import com.cydenex.ui.MainView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Deleting from MainView's context menu runs FileDeleteTask, which removes folders with their contents. */
@RunWith(RobolectricTestRunner.class)
public class FileDeleteTaskTest {

	@Test
	public void deletedFolderGoesWithItsContents() throws Exception {
		file("Docs/sub/a.txt", "a");
		file("b.txt", "b");
		MainView view = start("detailed_list");
		view.unzipLView.refreshList(0);
		settle();
		view.onContextItemSelected(contextItem(MainView.DELETE_FILE, row(view, "Docs")));
		press(AlertDialog.BUTTON_POSITIVE);
		assertFalse(new File(root(), "Docs").exists());
		assertTrue(new File(root(), "b.txt").exists());
		assertEquals(view.getString(com.cydenex.R.string.copy_finished), ShadowToast.getTextOfLatestToast()); // result 30
		assertFalse(listed(view).contains("Docs"));
	}
}
