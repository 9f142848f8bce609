package com.cydenex.ui;

import static com.cydenex.ui.MainViewTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydenex.adapter.AppConstants;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Browsing jobs of MainView: list and grid, open a folder, up, back, home, open, share, shortcut, properties. */
@RunWith(RobolectricTestRunner.class)
public class MainViewBrowseTest {

	private static void back(MainView view) {
		// Both key down and key up are sent, and then the looper is settled.
		view.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		view.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		settle();
	}

	@Test
	public void listViewOpensFolderGoesUpAndBackRestoresFolderLevelAndPosition() throws Exception {
		// A1 and A2 sort before Docs, so Docs lands on row 3. A restored position of 0 would then
		// be caught as wrong.
		new File(root(), "A1").mkdirs();
		new File(root(), "A2").mkdirs();
		file("Docs/a.txt", "a");
		file("b.txt", "b");
		MainView view = start("detailed_list");
		assertFalse(view.useGridView);
		assertTrue(listed(view).contains("Docs"));
		assertTrue(listed(view).contains("b.txt"));
		int docsRow = row(view, "Docs");
		assertEquals(3, docsRow);

		click(view, "Docs");
		// The root is level 1, and each opened folder adds one.
		assertEquals(2, view.unzipLView.level);
		assertTrue(listed(view).contains("a.txt"));
		assertFalse(listed(view).contains("b.txt"));

		back(view);
		assertEquals(root(), view.unzipLView.file);
		assertEquals(1, view.unzipLView.level);
		assertEquals(docsRow, view.unzipLView.position);
		assertTrue(listed(view).contains("b.txt"));

		click(view, "Docs");
		// This up move adds no history entry.
		view.unzipLView.performItemClick(null, 0, 0); // the parent row goes up
		settle();
		assertEquals(1, view.unzipLView.level);
		assertTrue(listed(view).contains("b.txt"));

		click(view, "Docs");
		shadowOf(view).clickMenuItem(10); // up
		settle();
		assertTrue(listed(view).contains("b.txt"));
	}

	@Test
	public void backWithNoHistoryWarnsThenFinishes() {
		MainView view = start("detailed_list");
		// The first back with no history only shows a toast. The second one finishes.
		back(view);
		assertFalse(view.isFinishing());
		assertNotNull(ShadowToast.getLatestToast());
		back(view);
		assertTrue(view.isFinishing());
	}

	@Test
	public void gridViewListsAndOpensFolderAndHomeReturns() throws Exception {
		file("Docs/a.txt", "a");
		file("b.txt", "b");
		MainView view = start("icons");
		assertTrue(view.useGridView);
		assertTrue(view.unzipGView.isShown());
		assertTrue(listed(view).contains("Docs"));
		assertTrue(listed(view).contains("b.txt"));
		click(view, "Docs");
		assertTrue(listed(view).contains("a.txt"));

		shadowOf(view).clickMenuItem(9); // home
		settle();
		assertEquals(root(), view.unzipGView.file);
		assertTrue(listed(view).contains("b.txt"));
		// Home is recorded in the history, so back returns to the folder that was open before it.
		back(view); // back to Docs
		assertTrue(listed(view).contains("a.txt"));
	}

	@Test
	public void thumbnailLoadedAfterTheGridIsDetachedIsDropped() throws Exception {
		file("b.txt", "b");
		MainView view = start("icons");
		UnZIPGridView grid = view.unzipGView;
		((ViewGroup) grid.getParent()).removeView(grid);
		grid.photoLoaded(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), (AppConstants) grid.fla.getItem(row(view, "b.txt")));
	}

	@Test
	public void listTypeSettingSwitchesViewOnResume() throws Exception {
		file("b.txt", "b");
		ActivityController<MainView> controller = controller("detailed_list");
		MainView view = controller.get();
		// The setting is changed while the activity is running, and the switch to the grid happens
		// on resume. After that the list view is null.
		PreferenceManager.getDefaultSharedPreferences(view).edit().putString("list_type_setting", "icons").commit();
		controller.pause().resume();
		settle();
		assertTrue(view.useGridView);
		assertNull(view.unzipLView);
		assertTrue(view.unzipGView.isShown());
		assertTrue(listed(view).contains("b.txt"));
	}

	@Test
	public void fileOpensWithItsAppAndIsShared() throws Exception {
		File b = file("b.txt", "b");
		MainView view = start("detailed_list");
		click(view, "b.txt");
		clickItem(4); // open
		Intent open = shadowOf(view).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(Uri.fromFile(b), open.getData());
		assertEquals("text/plain", open.getType());

		click(view, "b.txt");
		clickItem(5); // share
		Intent chooser = shadowOf(view).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.parse("file://" + b.getAbsolutePath()), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void missingFileCannotBeOpened() throws Exception {
		File b = file("b.txt", "b");
		MainView view = start("detailed_list");
		// The file is deleted after it is listed, so openFileWithIntent must check that it still
		// exists. No activity is started.
		b.delete();
		view.openFileWithIntent(b);
		settle();
		assertNull(shadowOf(view).getNextStartedActivity());
		assertEquals(view.getString(2131165345), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pickedFileIsReturnedAsContentUriThatTheProviderServes() throws Exception {
		file("b.txt", "picked");
		MainView view = controllerFor(new Intent(Intent.ACTION_GET_CONTENT)).get();
		SecurityManager old = System.getSecurityManager();
		// In GET_CONTENT mode a pick calls System.exit. NoExit turns that call into a
		// SecurityException so the test survives and can inspect the result.
		System.setSecurityManager(new NoExit());
		try {
			click(view, "b.txt");
			fail("the pick ends the process");
		} catch (SecurityException exit) {
		} finally {
			// The old manager is restored even on failure, so later tests can still exit normally.
			System.setSecurityManager(old);
		}
		Intent result = shadowOf(view).getResultIntent();
		assertEquals(android.app.Activity.RESULT_OK, shadowOf(view).getResultCode());
		assertTrue(view.isFinishing());
		Uri uri = result.getData();
		assertEquals("content://com.cydenex.androzip/mimetype/" + new File(root(), "b.txt"), uri.toString());
		Robolectric.setupContentProvider(FileContentProvider.class, "com.cydenex.androzip");
		android.os.ParcelFileDescriptor picked = RuntimeEnvironment.getApplication().getContentResolver().openFileDescriptor(uri, "r");
		assertEquals("picked", new java.util.Scanner(new java.io.FileInputStream(picked.getFileDescriptor())).nextLine());
		assertEquals("text/plain", RuntimeEnvironment.getApplication().getContentResolver().getType(uri));
	}

	@Test
	public void shortcutIsInstalledAndOpensItsFolder() throws Exception {
		file("Docs/a.txt", "a");
		MainView view = start("detailed_list");
		view.onContextItemSelected(contextItem(MainView.CREATE_SHORTCUT, row(view, "Docs")));
		// The install request is the first broadcast sent in the test.
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
		assertEquals("Docs", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent shortcut = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);

		// Launching the shortcut's own intent must open its folder.
		MainView opened = controllerFor(shortcut).get();
		assertEquals(new File(root(), "Docs"), opened.unzipLView.file);
		assertTrue(listed(opened).contains("a.txt"));
	}

	@Test
	public void propertiesShowSizeCountAndDate() throws Exception {
		file("Docs/a.txt", "aaaa");
		file("Docs/c.txt", "cc");
		File b = file("b.txt", "bbb");
		MainView view = start("detailed_list");
		view.onContextItemSelected(contextItem(MainView.FILE_PROPERTIES, row(view, "b.txt")));
		settle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Each value starts with a space. The count is 1 for a file and, below, 2 for a folder
		// holding two files.
		assertEquals(" b.txt", text(dialog, 2131624070));
		assertEquals(" 1", text(dialog, 2131624073));
		assertEquals(new java.util.Date(b.lastModified()).toLocaleString(), text(dialog, 2131624071));

		view.onContextItemSelected(contextItem(MainView.FILE_PROPERTIES, row(view, "Docs")));
		settle();
		assertEquals(" 2", text(ShadowAlertDialog.getLatestAlertDialog(), 2131624073));
	}

	private static String text(AlertDialog dialog, int id) {
		return ((TextView) shadowOf(dialog).getView().findViewById(id)).getText().toString();
	}

	@Test
	public void textViewerShowsTheFile() throws Exception {
		File t = file("notes.txt", "some notes");
		TextActivity text = Robolectric.buildActivity(TextActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("file://" + t.getAbsolutePath()))).setup().get();
		settle();
		assertEquals("some notes", text.textView.getText().toString());
	}

	@Test
	public void textViewerShowsAFileWhoseNameHasASpace() throws Exception {
		File t = file("my notes.txt", "more notes");
		TextActivity text = Robolectric.buildActivity(TextActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.fromFile(t))).setup().get();
		settle();
		assertEquals("more notes", text.textView.getText().toString());
	}

	/** Lets a test see System.exit as an exception. */
	static class NoExit extends SecurityManager {
		/**
		 * Every other permission is allowed, so the old manager can be set back.
		 */
		@Override
		public void checkPermission(java.security.Permission perm) {
		}

		@Override
		public void checkExit(int status) {
			throw new SecurityException("exit " + status);
		}
	}
}
