package com.cydenex.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.cydenex.adapter.AppConstants;
import com.cydenex.util.OperationState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts MainView behind the accepted EULA (pref "eula_" false) with no rating prompt, and waits
 * for the worker threads it starts. For the tests of any package.
 */
public final class MainViewTestSupport {

	private MainViewTestSupport() {
	}

	/** External storage, where the tests make their files. */
	public static File root() {
		return Environment.getExternalStorageDirectory();
	}

	/** Writes a text file under external storage, making its folders. */
	public static File file(String path, String text) throws IOException {
		File f = new File(root(), path);
		// Never null here, since every path is put under root().
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(text.getBytes("UTF-8"));
		}
		return f;
	}

	/** Starts MainView in list ("detailed_list") or grid ("icons") view. */
	public static ActivityController<MainView> controller(String listType) {
		return controller(listType, null);
	}

	/** Starts MainView in list view with this intent. */
	public static ActivityController<MainView> controllerFor(Intent intent) {
		return controller("detailed_list", intent);
	}

	public static ActivityController<MainView> controller(String listType, Intent intent) {
		// These statics outlive one activity. They are reset so a test never starts in the state
		// the previous one left.
		MainView.viewState = OperationState.NEUTRAL_STATE;
		MainView.mProgressDialog = null;
		UnZIPListView.loaderBusy = false;
		UnZIPGridView.loaderBusy = false;
		UnZIPListView.DRAG_AND_DROP = false;
		UnZIPGridView.DRAG_AND_DROP = false;
		// false is the accepted EULA, so no dialog blocks the start.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("eula_", false).putString("list_type_setting", listType).commit();
		// the rating prompt stays away: same version, started before, not rated
		SharedPreferences startup = RuntimeEnvironment.getApplication().getSharedPreferences("1", Activity.MODE_PRIVATE);
		startup.edit().putBoolean("notStarted", false).putInt("version", 27).putBoolean("rated", false)
				.putBoolean("dateStartedEmpty", false).commit();
		ActivityController<MainView> controller = Robolectric.buildActivity(MainView.class, intent).setup();
		settle();
		// A load that ends before the window is attached is dropped; this one lists for sure.
		controller.get().refreshList();
		settle();
		return controller;
	}

	public static MainView start(String listType) {
		return controller(listType).get();
	}

	/**
	 * Runs the main looper (delayed posts included) and joins the worker threads the program
	 * started, until none is left.
	 */
	public static void settle() {
		// two quiet rounds in a row: a thread may end and post just after the looper ran
		for (int round = 0, quiet = 0; quiet < 2 && round < 40; round++) {
			// Each round also runs posts delayed by up to 2 seconds.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			boolean busy = false;
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				// Threads made with new Thread() get default names starting "Thread-". The
				// runner's and libraries' threads are skipped.
				if (t.getName().startsWith("Thread-")) { // alive when the map was taken
					busy = true;
					try {
						// Waits up to 5 s. A thread still running makes the round busy and is
						// joined again next round.
						t.join(5000);
					} catch (InterruptedException e) {
						throw new AssertionError(e);
					}
				}
			}
			// Looked at after the threads: one that had ended by the scan has posted by now.
			busy |= !shadowOf(Looper.getMainLooper()).isIdle();
			// A busy round starts the quiet count over.
			quiet = busy ? 0 : quiet + 1;
		}
	}

	/** The titles of the rows the visible file view shows. */
	public static List<String> listed(MainView view) {
		ListAdapter adapter = view.useGridView ? view.unzipGView.getAdapter() : view.unzipLView.getAdapter();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Every item must be an AppConstants, or the cast throws.
			titles.add(((AppConstants) adapter.getItem(i)).getTitle());
		}
		return titles;
	}

	/** A context menu item for the row at position. */
	public static MenuItem contextItem(int id, final int position) {
		return new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				// No view. Position and id are both set to position.
				return new AdapterView.AdapterContextMenuInfo(null, position, position);
			}
		};
	}

	/** The row of the visible file view that lists the file with this name. */
	public static int row(MainView view, String name) {
		// -1 when name is not listed.
		return listed(view).indexOf(name);
	}

	/** Clicks the row that lists name, as a tap does. */
	public static void click(MainView view, String name) {
		int pos = row(view, name);
		if (view.useGridView)
			view.unzipGView.performItemClick(null, pos, pos);
		else
			view.unzipLView.performItemClick(null, pos, pos);
		settle();
	}

	/** Picks item i of the list dialog shown last. */
	public static void clickItem(int i) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
		settle();
	}

	/** Presses a button (AlertDialog.BUTTON_POSITIVE, ...) of the dialog shown last. */
	public static void press(int button) {
		// The dialog shown last must have that button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		settle();
	}

	/** Types text into the EditText of the dialog shown last, then presses OK. */
	public static void enter(String text) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((android.widget.EditText) shadowOf(dialog).getView()).setText(text);
		press(AlertDialog.BUTTON_POSITIVE);
	}
}
