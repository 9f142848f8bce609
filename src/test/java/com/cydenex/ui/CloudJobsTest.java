package com.cydenex.ui;

import static com.cydenex.ui.MainViewTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cydenex.cloud.dropbox.DownloaderService;
import com.cydenex.cloud.dropbox.DropboxCloud;
import com.cydenex.cloud.dropbox.UploadService;
import com.cydenex.cloud.listing.CloudListItem;
import com.cydenex.util.OperationState;
import com.dropbox.client2.android.AuthActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Dropbox jobs from MainView's controls, against the stand-in's folder under external storage. */
@RunWith(RobolectricTestRunner.class)
public class CloudJobsTest {

	/**
	 * The folder under external storage that the linked Dropbox account reads and writes, so the
	 * tests can check cloud files directly on disk.
	 */
	public static File cloud(String path) {
		return new File(root(), "DropboxStub/" + path);
	}

	/**
	 * Each round advances the main looper's clock by 100 ms and then sleeps 20 ms so worker
	 * threads can run. 300 rounds allow up to 30 s of looper time and at least 6 s of real time
	 * before the test fails.
	 */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.call())
				return;
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/**
	 * The titles are empty until the cloud adapter exists, so cloudRow returns -1 rather than
	 * throwing.
	 */
	public static List<String> rows(MainView view) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; view.cloudListView.adapter != null && i < view.cloudListView.adapter.getCount(); i++)
			titles.add(view.cloudListView.adapter.getEntry(i).title);
		return titles;
	}

	public static int cloudRow(MainView view, String name) {
		return rows(view).indexOf(name);
	}

	/** Links through menu item 12 or the cloud toggle and the stand-in's AuthActivity, then shows the cloud list. */
	public static MainView linkedCloudView(boolean viaMenu) throws Exception {
		// Both files exist before linking, so the first listing can be waited on by name.
		file("DropboxStub/Photos/cat.txt", "meow");
		file("DropboxStub/notes.txt", "cloud notes");
		ActivityController<MainView> controller = controller("detailed_list");
		final MainView view = controller.get();
		if (viaMenu)
			view.onOptionsItemSelected(new RoboMenuItem(12));
		else
			view.cloudToggle.performClick();
		// Only the link through AuthActivity is accepted here. Saved keys would start no activity
		// and fail this check.
		Intent auth = shadowOf(view).getNextStartedActivity();
		assertEquals(AuthActivity.class.getName(), auth.getComponent().getClassName());
		Robolectric.buildActivity(AuthActivity.class, auth).setup();
		// The pause and resume hand control back to the view after AuthActivity, and the checks
		// below expect the link to be in place by then.
		controller.pause().resume();
		assertFalse(view.isFinishing());
		assertEquals(View.VISIBLE, view.cloudLocalButton.getVisibility());
		assertTrue(view.cloudToggle.isChecked());

		// This button switches between the local and cloud lists. Here it shows the cloud list,
		// and later clicks switch back.
		view.cloudLocalButton.performClick();
		waitFor(() -> rows(view).contains("notes.txt"));
		assertTrue(view.cloudListView.isShown());
		return view;
	}

	private static <T extends Service> ServiceController<T> bindable(Class<T> service) {
		// The binder is registered before the job starts, so the view's bindService reaches this
		// controller's instance.
		ServiceController<T> controller = Robolectric.buildService(service).create();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), service), controller.get().onBind(null));
		return controller;
	}

	private static void run(ServiceController<?> service) {
		// This takes the intent the view last passed to startService, so the job must already have
		// been triggered. 0 is the flags value and 1 the start id.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		service.withIntent(started).startCommand(0, 1);
		settle();
	}

	private static String read(File f) throws Exception {
		// The charset is named so the result does not depend on the platform default.
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}

	@Test
	public void linkListNavigateAndSwitchBackToLocal() throws Exception {
		final MainView view = linkedCloudView(false);
		assertTrue(rows(view).contains("Photos"));

		// Inside a subfolder, row 0 is "..", and clicking it goes back up.
		view.cloudListView.performItemClick(null, cloudRow(view, "Photos"), 0);
		waitFor(() -> rows(view).contains("cat.txt"));
		assertEquals("..", rows(view).get(0));
		view.cloudListView.performItemClick(null, 0, 0);
		waitFor(() -> rows(view).contains("notes.txt"));

		view.cloudLocalButton.performClick();
		assertFalse(view.cloudListView.isShown());
		assertTrue(view.unzipLView.isShown());
	}

	@Test
	public void dropboxMenuItemAgainShowsTheLocalFolderAndItsTitle() throws Exception {
		MainView view = linkedCloudView(true);
		TextView title = (TextView) view.findViewById(R.id.title_view);
		// While linked, the title shows "Dropbox/". Choosing the menu item again brings back the
		// local root's path.
		assertEquals("Dropbox/", title.getText().toString());
		view.onOptionsItemSelected(new RoboMenuItem(12));
		settle();
		assertTrue(view.unzipLView.isShown());
		assertEquals(root().getAbsolutePath(), title.getText().toString());
	}

	@Test
	public void savedKeysLinkWithoutAskingAgain() throws Exception {
		// With keys already in "prefs", linking must start no AuthActivity.
		RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0).edit()
				.putString("ACCESS_KEY", "local").putString("ACCESS_SECRET", "saved").commit();
		// The folder must not exist yet, so mkdirs returning true proves it was made here.
		assertTrue(cloud("").mkdirs());
		MainView view = controller("detailed_list").get();
		view.onOptionsItemSelected(new RoboMenuItem(12));
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Dropbox: " + cloud("")));
		assertNull(shadowOf(view).getNextStartedActivity());
		assertEquals(View.VISIBLE, view.cloudLocalButton.getVisibility());
		assertTrue(view.cloudToggle.isChecked());
	}

	@Test
	public void okOnAMoveWhileTheCloudListShowsCancelsItAndRefetchesTheFolder() throws Exception {
		final MainView view = linkedCloudView(false);
		view.onContextItemSelected(contextItem(5, cloudRow(view, "notes.txt")));
		// This file is added after the move has begun. It shows up only if the folder is fetched
		// again.
		file("DropboxStub/added.txt", "new");
		view.okFileOpBtn.performClick();
		assertEquals(OperationState.NEUTRAL_STATE, MainView.viewState);
		waitFor(() -> rows(view).contains("added.txt"));
		// The source is still there, so OK cancelled the move instead of running it.
		assertTrue(cloud("notes.txt").exists());
	}

	@Test
	public void downloadGoesToAndroZipWithProgress() throws Exception {
		final MainView view = linkedCloudView(false);
		ServiceController<DownloaderService> service = bindable(DownloaderService.class);
		int row = cloudRow(view, "notes.txt");
		CloudListItem item = view.cloudListView.adapter.getEntry(row);
		view.onContextItemSelected(contextItem(MainView.DOWNLOAD, row));
		settle();
		// Progress is 0 while the job waits for the service and -1 once it is done.
		assertEquals(0, item.progress);
		run(service);
		waitFor(() -> item.done);
		assertEquals(-1, item.progress);
		// Downloads land in AndroZip under the local root.
		assertEquals("cloud notes", read(new File(root(), "AndroZip/notes.txt")));
	}

	@Test
	public void copyAndMoveToTheLocalFolder() throws Exception {
		final MainView view = linkedCloudView(false);
		// Context item 4 copies, so the cloud original stays. Item 5 below moves, so the cloud
		// folder goes.
		view.onContextItemSelected(contextItem(4, cloudRow(view, "notes.txt")));
		view.cloudLocalButton.performClick();
		view.okFileOpBtn.performClick();
		waitFor(() -> new File(root(), "notes.txt").exists());
		assertEquals("cloud notes", read(new File(root(), "notes.txt")));
		assertTrue(cloud("notes.txt").exists());
		waitFor(() -> listed(view).contains("notes.txt"));

		view.cloudLocalButton.performClick();
		waitFor(() -> rows(view).contains("Photos"));
		view.onContextItemSelected(contextItem(5, cloudRow(view, "Photos")));
		view.cloudLocalButton.performClick();
		view.okFileOpBtn.performClick();
		waitFor(() -> !cloud("Photos").exists());
		assertEquals("meow", read(new File(root(), "Photos/cat.txt")));
		waitFor(() -> !rows(view).contains("Photos"));
	}

	@Test
	public void uploadALocalFileWithProgress() throws Exception {
		file("report.txt", "local report");
		final MainView view = linkedCloudView(false);
		ServiceController<UploadService> service = bindable(UploadService.class);
		view.cloudLocalButton.performClick();
		view.onContextItemSelected(contextItem(4, row(view, "report.txt")));
		// Choosing the item on a local row must enter the copy state before the switch to the
		// cloud list.
		assertEquals(OperationState.COPY_STATE, MainView.viewState);
		view.cloudLocalButton.performClick();
		view.okFileOpBtn.performClick();
		settle();
		run(service);
		assertEquals("local report", read(cloud("report.txt")));
		waitFor(() -> rows(view).contains("report.txt"));
	}

	@Test
	public void anUploadAfterTheLinkIsLostReportsAFailure() throws Exception {
		file("report.txt", "local report");
		final MainView view = linkedCloudView(false);
		ServiceController<UploadService> service = bindable(UploadService.class);
		view.cloudLocalButton.performClick();
		view.onContextItemSelected(contextItem(4, row(view, "report.txt")));
		view.cloudLocalButton.performClick();
		view.okFileOpBtn.performClick();
		settle();
		((DropboxCloud) view.cloudListView.cloudManager).unlink();
		// called directly: the controller's startCommand runs the main looper while the worker goes
		// on, and the worker is to end (and stop the foreground) before its posted result runs
		service.get().onStartCommand(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(), 0, 1);
		// This waits up to 250 × 20 ms = 5 s for the worker to call stopSelf. Only then is the
		// looper idled so the posted result runs.
		for (int i = 0; i < 250 && !shadowOf(service.get()).isStoppedBySelf(); i++)
			Thread.sleep(20);
		shadowOf(Looper.getMainLooper()).idle();
		// Notification 2 carries the upload's result.
		Notification result = shadowOf((NotificationManager) view.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2);
		assertEquals("An error occurred", result.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void createFolderDeleteRenameAndShare() throws Exception {
		final MainView view = linkedCloudView(false);
		view.onOptionsItemSelected(new RoboMenuItem(4));
		enter("Music");
		waitFor(() -> rows(view).contains("Music"));
		assertTrue(cloud("Music").isDirectory());

		view.onContextItemSelected(contextItem(2, cloudRow(view, "Music")));
		waitFor(() -> !rows(view).contains("Music"));
		assertFalse(cloud("Music").exists());

		view.onContextItemSelected(contextItem(3, cloudRow(view, "notes.txt")));
		enter("todo.txt");
		waitFor(() -> rows(view).contains("todo.txt"));
		assertEquals("cloud notes", read(cloud("todo.txt")));
		assertFalse(cloud("notes.txt").exists());

		view.onContextItemSelected(contextItem(MainView.SHARE, cloudRow(view, "todo.txt")));
		waitFor(() -> shadowOf(view).peekNextStartedActivity() != null);
		Intent send = shadowOf(view).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// A shared cloud file is sent as its file URI in EXTRA_TEXT, not as a stream.
		assertEquals(android.net.Uri.fromFile(cloud("todo.txt")).toString(), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aPathGoneFromTheCloudShowsTheError() throws Exception {
		final MainView view = linkedCloudView(true);
		// The file is removed behind the list's back, so the cloud delete finds the path gone.
		assertTrue(cloud("notes.txt").delete());
		view.onContextItemSelected(contextItem(2, cloudRow(view, "notes.txt")));
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Couldn't delete /notes.txt", shadowOf(dialog).getTitle().toString());
		assertEquals("404 Not found: /notes.txt", shadowOf(dialog).getMessage().toString());
	}
}
