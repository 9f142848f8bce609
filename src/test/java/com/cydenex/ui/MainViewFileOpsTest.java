package com.cydenex.ui;

import static com.cydenex.ui.MainViewTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.cydenex.adapter.AppConstants;
import com.cydenex.util.OperationState;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** File jobs of MainView: delete, rename, create folder, copy, move, selection and its modes. */
@RunWith(RobolectricTestRunner.class)
public class MainViewFileOpsTest {

	/** Opens the multiple selection menu (menu item 0) and picks item i. */
	private static void multi(MainView view, int i) {
		// Menu item 0 opens the selection modes. The modes used here are 2 delete, 3 move, 4 copy
		// and 5 rename.
		shadowOf(view).clickMenuItem(0);
		clickItem(i);
	}

	private static void check(MainView view, String... names) {
		// In selection mode a click toggles an item's check instead of opening it.
		for (String name : names)
			click(view, name);
	}

	private static void confirm(MainView view) {
		view.confirmButton.performClick();
		settle();
	}

	@Test
	public void deleteOneItemDeletesItAfterConfirm() throws Exception {
		File b = file("Docs/sub/b.txt", "b");
		MainView view = start("detailed_list");
		view.onContextItemSelected(contextItem(MainView.DELETE_FILE, row(view, "Docs")));
		// The positive button confirms the delete.
		press(AlertDialog.BUTTON_POSITIVE);
		assertFalse(b.exists());
		assertFalse(new File(root(), "Docs").exists()); // a folder goes with its contents
		// The delete must leave no archive behind.
		assertFalse(new File(root(), "Docs.zip").exists());
		assertEquals(view.getString(com.cydenex.R.string.copy_finished), ShadowToast.getTextOfLatestToast()); // result 30
		assertFalse(listed(view).contains("Docs"));
	}

	@Test
	public void deleteSeveralShowsCheckedEntriesAndDeletesThem() throws Exception {
		File c = file("c.txt", "c"), d = file("d.txt", "d"), e = file("e.txt", "e");
		MainView view = start("detailed_list");
		multi(view, 2);
		assertEquals(OperationState.DELETE_MULTIPLE, MainView.viewState);
		check(view, "c.txt", "d.txt");
		int r = row(view, "c.txt");
		AppConstants item = (AppConstants) view.unzipLView.getAdapter().getItem(r);
		assertTrue(item.checked);
		View checkedRow = view.unzipLView.getAdapter().getView(r, null, view.unzipLView);
		// A checked row gets a ColorDrawable of rgb(51, 102, 153). An unchecked row has no
		// ColorDrawable.
		assertEquals(Color.rgb(51, 102, 153), ((ColorDrawable) checkedRow.getBackground()).getColor());
		assertFalse(view.unzipLView.getAdapter().getView(row(view, "e.txt"), null, view.unzipLView).getBackground() instanceof ColorDrawable);

		confirm(view);
		// Confirm opens a dialog, and its positive button runs the delete.
		press(AlertDialog.BUTTON_POSITIVE);
		assertFalse(c.exists());
		assertFalse(d.exists());
		assertTrue(e.exists());
		assertFalse(listed(view).contains("c.txt"));
		assertEquals(OperationState.NEUTRAL_STATE, MainView.viewState);
	}

	@Test
	public void confirmWithNothingSelectedOnlyWarns() throws Exception {
		File c = file("c.txt", "c");
		MainView view = start("detailed_list");
		multi(view, 2);
		confirm(view);
		assertEquals(view.getString(R.string.no_files_selected_for_deletion), ShadowToast.getTextOfLatestToast());
		assertTrue(c.exists());
	}

	@Test
	public void checkAllUncheckAllAndCancelTheMode() throws Exception {
		file("c.txt", "c");
		file("d.txt", "d");
		MainView view = start("detailed_list");
		multi(view, 3);
		// The button label switches to uncheck_all, and a second click clears every check.
		MainView.checkAllButton.performClick();
		for (int i = 0; i < view.unzipLView.getAdapter().getCount(); i++)
			assertTrue(((AppConstants) view.unzipLView.getAdapter().getItem(i)).checked);
		assertEquals(view.getString(R.string.uncheck_all), MainView.checkAllButton.getText().toString());
		MainView.checkAllButton.performClick();
		for (int i = 0; i < view.unzipLView.getAdapter().getCount(); i++)
			assertFalse(((AppConstants) view.unzipLView.getAdapter().getItem(i)).checked);

		view.cancelButton.performClick();
		settle();
		assertEquals(OperationState.NEUTRAL_STATE, MainView.viewState);
		assertFalse(view.unzipLView.multipleSel);
		assertEquals(View.GONE, view.confirmButton.getVisibility());
		click(view, "c.txt"); // a tap opens the actions again
		// After cancel a tap opens the item dialog again instead of toggling a check.
		assertNotNull(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
	}

	@Test
	public void renameOneKeepsExtensionOrAsksAndCancelLeavesNeutralState() throws Exception {
		File b = file("b.txt", "b");
		MainView view = start("detailed_list");
		view.onContextItemSelected(contextItem(MainView.RENAME_FILE, row(view, "b.txt")));
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		// An empty name opens a fresh dialog and leaves the file untouched.
		enter("");
		assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog()); // asked again
		assertTrue(b.exists());
		enter("r.txt");
		assertTrue(new File(root(), "r.txt").exists());
		assertTrue(listed(view).contains("r.txt"));
		view.onContextItemSelected(contextItem(MainView.RENAME_FILE, row(view, "r.txt")));
		enter("none/r.txt"); // a missing folder: the rename fails
		assertEquals(view.getString(R.string.file_rename_failed), ShadowToast.getTextOfLatestToast());
		assertTrue(new File(root(), "r.txt").exists());

		view.onContextItemSelected(contextItem(MainView.RENAME_FILE, row(view, "r.txt")));
		enter("r.md");
		// A changed extension needs a second confirm. Plain renames do not.
		press(AlertDialog.BUTTON_POSITIVE); // the extension change is confirmed
		assertTrue(new File(root(), "r.md").exists());

		view.onContextItemSelected(contextItem(MainView.RENAME_FILE, row(view, "r.md")));
		// The negative button cancels and must leave the neutral state with no confirm button.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(OperationState.NEUTRAL_STATE, MainView.viewState);
		assertEquals(View.GONE, view.confirmButton.getVisibility());
	}

	@Test
	public void renameSeveralNumbersThem() throws Exception {
		file("c.txt", "c");
		file("d.txt", "d");
		MainView view = start("detailed_list");
		multi(view, 5);
		check(view, "c.txt", "d.txt");
		confirm(view);
		enter("pic");
		// The extension is kept, and the numbering starts at 0: "pic" gives pic_0.txt and
		// pic_1.txt.
		assertTrue(new File(root(), "pic_0.txt").exists());
		assertTrue(new File(root(), "pic_1.txt").exists());
		assertFalse(new File(root(), "c.txt").exists());
		assertTrue(listed(view).contains("pic_1.txt"));
		assertEquals(OperationState.NEUTRAL_STATE, MainView.viewState);
	}

	@Test
	public void createFolderRefusesEmptyAndExistingNamesAndReportsAFailure() throws Exception {
		file("b.txt", "b");
		MainView view = start("detailed_list");
		shadowOf(view).clickMenuItem(4);
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		// A name of only spaces counts as empty and is asked again.
		enter("  ");
		assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
		enter("NewDir");
		assertTrue(new File(root(), "NewDir").isDirectory());
		assertTrue(listed(view).contains("NewDir"));
		shadowOf(view).clickMenuItem(4);
		// A taken name is refused with a toast.
		enter("NewDir");
		assertEquals(view.getString(2131165617), ShadowToast.getTextOfLatestToast());
		shadowOf(view).clickMenuItem(4);
		enter("b.txt/x"); // inside a file: mkdirs and the media store fallback both fail
		assertFalse(new File(root(), "b.txt/x").exists());
		assertEquals(view.getString(R.string.folder_not_created), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void folderNameLongerThan25CanBeShortened() throws Exception {
		MainView view = start("detailed_list");
		shadowOf(view).clickMenuItem(4);
		EditText name = (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		// The text has 26 letters. Deleting from the end must still work above 25 and leaves 25.
		name.setText("abcdefghijklmnopqrstuvwxyz");
		name.setSelection(26);
		name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		assertEquals("abcdefghijklmnopqrstuvwxy", name.getText().toString());
	}

	@Test
	public void copyAndMoveOneItemIntoAnotherFolder() throws Exception {
		file("Docs/a.txt", "a");
		File b = file("b.txt", "b"), m = file("m.txt", "m");
		MainView view = start("detailed_list");
		view.onContextItemSelected(contextItem(MainView.COPY_FILE, row(view, "b.txt")));
		// The OK button is shown only while a paste is pending. It is gone again once the paste is
		// done.
		assertEquals(View.VISIBLE, view.okFileOpBtn.getVisibility());
		click(view, "Docs");
		view.okFileOpBtn.performClick();
		settle();
		assertTrue(new File(root(), "Docs/b.txt").exists());
		assertTrue(b.exists());
		assertTrue(listed(view).contains("b.txt"));
		assertEquals(OperationState.NEUTRAL_STATE, MainView.viewState);

		view.unzipLView.performItemClick(null, 0, 0); // up
		settle();
		view.onContextItemSelected(contextItem(MainView.MOVE_FILE, row(view, "m.txt")));
		click(view, "Docs");
		view.okFileOpBtn.performClick();
		settle();
		assertTrue(new File(root(), "Docs/m.txt").exists());
		assertFalse(m.exists());
		assertTrue(listed(view).contains("m.txt"));
		assertEquals(View.GONE, view.okFileOpBtn.getVisibility());
	}

	@Test
	public void cancelCopyLeavesTheFiles() throws Exception {
		file("Docs/a.txt", "a");
		file("b.txt", "b");
		MainView view = start("detailed_list");
		view.onContextItemSelected(contextItem(MainView.COPY_FILE, row(view, "b.txt")));
		view.fileOpCancelButton.performClick();
		assertEquals(OperationState.NEUTRAL_STATE, MainView.viewState);
		assertEquals(View.GONE, view.okFileOpBtn.getVisibility());
		assertFalse(new File(root(), "Docs/b.txt").exists());
	}

	@Test
	public void copySeveralWarnsOnLowSpaceAndMoveSeveral() throws Exception {
		file("Docs/a.txt", "a");
		File c = file("c.txt", "cc"), d = file("d.txt", "dd");
		MainView view = start("detailed_list");
		multi(view, 4);
		check(view, "c.txt", "d.txt");
		confirm(view);
		click(view, "Docs");
		// Registered as 100 blocks with none free, so the space check warns. The copy still goes
		// ahead.
		ShadowStatFs.registerStats(root(), 100, 0, 0);
		view.okFileOpBtn.performClick();
		settle();
		assertTrue(ShadowToast.showedToast("Not enough space on SD card!!!"));
		assertTrue(new File(root(), "Docs/c.txt").exists());
		assertTrue(new File(root(), "Docs/d.txt").exists());
		assertTrue(c.exists());
		assertTrue(listed(view).contains("d.txt"));
		assertFalse(view.mProgressHandler.hasMessages(0)); // the progress polling ended with the copy

		ShadowStatFs.reset();
		// The copies are removed so the move below does not meet taken names.
		new File(root(), "Docs/c.txt").delete();
		new File(root(), "Docs/d.txt").delete();
		view.unzipLView.performItemClick(null, 0, 0); // up
		settle();
		multi(view, 3);
		check(view, "c.txt", "d.txt");
		confirm(view);
		click(view, "Docs");
		view.okFileOpBtn.performClick();
		settle();
		assertTrue(new File(root(), "Docs/c.txt").exists());
		assertFalse(c.exists());
		assertFalse(d.exists());
		assertTrue(listed(view).contains("c.txt"));
	}

	/**
	 * "notes" and "plan(draft).txt", both also in "my.docs", are checked in selection mode i (3
	 * move, 4 copy) and pasted into "my.docs".
	 */
	private static MainView pasteOntoTakenNames(int i) throws Exception {
		// The number goes before the last extension, and the dot in "my.docs" is not taken as one.
		// "notes" becomes "notes(1)", and "plan(draft).txt" becomes "plan(draft)(1).txt".
		file("my.docs/notes", "old");
		file("my.docs/plan(draft).txt", "old");
		file("notes", "new");
		file("plan(draft).txt", "new");
		MainView view = start("detailed_list");
		multi(view, i);
		check(view, "notes", "plan(draft).txt");
		confirm(view);
		click(view, "my.docs");
		view.okFileOpBtn.performClick();
		settle();
		return view;
	}

	@Test
	public void moveOntoTakenNamesNumbersTheMovedFiles() throws Exception {
		pasteOntoTakenNames(3);
		assertEquals("new", ArchiveJobsTest.read(new File(root(), "my.docs/notes(1)")));
		assertEquals("new", ArchiveJobsTest.read(new File(root(), "my.docs/plan(draft)(1).txt")));
		assertFalse(new File(root(), "notes").exists());
	}

	@Test
	public void copyOntoTakenNamesNumbersTheCopies() throws Exception {
		MainView view = pasteOntoTakenNames(4);
		assertEquals("new", ArchiveJobsTest.read(new File(root(), "my.docs/notes(1)")));
		assertEquals("new", ArchiveJobsTest.read(new File(root(), "my.docs/plan(draft)(1).txt")));
		view.unzipLView.performItemClick(null, 0, 0); // up
		settle();
		// The single-item paste also numbers past an existing (1), giving (2).
		for (String name : new String[] { "notes", "plan(draft).txt" }) { // one at a time
			view.onContextItemSelected(contextItem(MainView.COPY_FILE, row(view, name)));
			click(view, "my.docs");
			view.okFileOpBtn.performClick();
			settle();
			view.unzipLView.performItemClick(null, 0, 0); // up
			settle();
		}
		assertEquals("new", ArchiveJobsTest.read(new File(root(), "my.docs/notes(2)")));
		assertEquals("new", ArchiveJobsTest.read(new File(root(), "my.docs/plan(draft)(2).txt")));
	}

	@Test
	public void copyOfAFolderIntoItsOwnSubfolderIsRefused() throws Exception {
		file("Docs/sub/a.txt", "a");
		MainView view = start("detailed_list");
		multi(view, 4);
		check(view, "Docs");
		confirm(view);
		// The target Docs/sub lies inside the copied folder, so the paste is refused. The multiple
		// and single paths show different toasts.
		click(view, "Docs");
		click(view, "sub");
		view.okFileOpBtn.performClick();
		settle();
		assertFalse(new File(root(), "Docs/sub/Docs").exists());
		assertEquals(view.getString(R.string.gzip_cancelled), ShadowToast.getTextOfLatestToast()); // result 61

		// Two up moves go from sub to the root.
		view.unzipLView.performItemClick(null, 0, 0); // up
		settle();
		view.unzipLView.performItemClick(null, 0, 0);
		settle();
		view.onContextItemSelected(contextItem(MainView.COPY_FILE, row(view, "Docs"))); // one item
		click(view, "Docs");
		click(view, "sub");
		view.okFileOpBtn.performClick();
		settle();
		assertFalse(new File(root(), "Docs/sub/Docs").exists());
		assertEquals(view.getString(R.string.action_cancelled), ShadowToast.getTextOfLatestToast()); // result 21
	}

	@Test
	public void operationEndingWhilePausedIsNotified() throws Exception {
		File b = file("b.txt", "b");
		ActivityController<MainView> controller = controller("detailed_list");
		MainView view = controller.get();
		view.onContextItemSelected(contextItem(MainView.DELETE_FILE, row(view, "b.txt")));
		// The pause comes before confirming, so the delete ends while the activity is paused and
		// must be reported by a notification.
		controller.pause();
		press(AlertDialog.BUTTON_POSITIVE);
		assertFalse(b.exists());
		NotificationManager nm = (NotificationManager) view.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		Notification done = shadowOf(nm).getAllNotifications().get(0);
		assertEquals(view.getString(R.string.one_done), done.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
	}
}
