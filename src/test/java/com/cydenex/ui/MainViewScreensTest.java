package com.cydenex.ui;

import static com.cydenex.ui.MainViewTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.cydenex.appmanager.AppManagerA;
import com.cydenex.search.SearchUI;
import com.cydenex.tm.applist.TaskManagerMain;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The screens and prompts MainView opens: toolbar, settings and theme, about, EULA, rate prompt, extra button. */
@RunWith(RobolectricTestRunner.class)
public class MainViewScreensTest {

	/**
	 * Returns null when the click started nothing, and the callers then fail on getComponent.
	 */
	private static Intent started(MainView view, int button) {
		view.findViewById(button).performClick();
		settle();
		return shadowOf(view).getNextStartedActivity();
	}

	@Test
	public void toolbarOpensSearchAppsTasksSettingsAndAntivirusPromo() {
		MainView view = start("detailed_list");
		assertEquals(SearchUI.class.getName(), started(view, 2131624032).getComponent().getClassName());
		assertEquals(TaskManagerMain.class.getName(), started(view, 2131624033).getComponent().getClassName());
		assertEquals(AppManagerA.class.getName(), started(view, 2131624034).getComponent().getClassName());
		assertEquals(Preferences.class.getName(), started(view, 2131624035).getComponent().getClassName());
		// The promo starts a market link rather than a component.
		assertTrue(started(view, 2131624026).getData().toString().startsWith("market://details?id=com.antivirus"));
	}

	@Test
	public void themeChangedInSettingsRestartsTheScreen() {
		ActivityController<MainView> controller = controller("detailed_list");
		MainView view = controller.get();
		Robolectric.buildActivity(Preferences.class).setup();
		PreferenceManager.getDefaultSharedPreferences(view).edit().putString("theme_setting", "light_theme").commit();
		// On resume MainView sees the new theme, then finishes and starts itself again.
		controller.pause().resume();
		assertTrue(view.isFinishing());
		assertEquals(MainView.class.getName(), shadowOf(view).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aboutOffersRatingAndExitEndsTheProcess() {
		MainView view = start("detailed_list");
		shadowOf(view).clickMenuItem(1);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(view.getString(2131165245), shadowOf(about).getTitle().toString());
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("market://details?id=com.cydenex", shadowOf(view).getNextStartedActivity().getData().toString());

		// Under NoExit the exit is expected to come back as a SecurityException. The old manager
		// is put back in finally so later tests don't run under NoExit.
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new MainViewBrowseTest.NoExit());
		try {
			view.findViewById(2131624036).performClick();
			// Reached only if the click returned normally.
			fail("exit ends the process");
		} catch (SecurityException exit) {
		} finally {
			System.setSecurityManager(old);
		}
	}

	@Test
	public void storePagesWithoutAStoreAppShowAToast() {
		MainView view = start("detailed_list");
		// With activity checking on, starting an activity that nothing resolves throws, and the
		// app then shows its toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(view).clickMenuItem(1);
		press(AlertDialog.BUTTON_NEGATIVE); // rate
		assertEquals(view.getString(R.string.app_not_found), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		shadowOf(view).clickMenuItem(8); // the paid version
		settle();
		assertEquals(view.getString(R.string.app_not_found), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		shadowOf(view).clickMenuItem(13); // the antivirus promo
		assertEquals(view.getString(R.string.app_not_found), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eulaAcceptedStartsTheToolkitAndRefusedCloses() throws Exception {
		file("b.txt", "b");
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// true means the EULA is not yet accepted, so its dialog shows at start.
		prefs.edit().putBoolean("eula_", true).commit();
		MainView view = Robolectric.buildActivity(MainView.class).setup().get();
		settle();
		// cancel() stands for the back key, which counts as refusing.
		ShadowAlertDialog.getLatestAlertDialog().cancel(); // back key: refused
		settle();
		assertTrue(view.isFinishing());

		// Refusing leaves the pref true, so the second start shows the EULA again.
		view = Robolectric.buildActivity(MainView.class).setup().get();
		settle();
		// Cleared so the service found below is one that accepting started.
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		press(AlertDialog.BUTTON_POSITIVE);
		assertFalse(prefs.getBoolean("eula_", true));
		assertFalse(view.isFinishing());
		assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		assertTrue(listed(view).contains("b.txt"));
	}

	@Test
	public void ratePromptComesAfterFiveDaysAndRatingIsRemembered() {
		ActivityController<MainView> controller = controller("detailed_list");
		MainView view = controller.get();
		SharedPreferences startup = view.getSharedPreferences("1", 0);
		// Six days back is 6 × 24 × 3600 × 1000 = 518,400,000 ms, past the five-day mark.
		startup.edit().putBoolean("notStarted", true).putLong("date_started", System.currentTimeMillis() - 6L * 24 * 3600 * 1000).commit();
		// Resumes up to 100 times until the prompt shows. MainView alone decides how many it
		// takes.
		for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null; i++)
			controller.pause().resume();
		assertEquals("AndroZip Pro", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// The neutral button rates.
		press(AlertDialog.BUTTON_NEUTRAL);
		assertTrue(startup.getBoolean("rated", false));
		assertEquals("market://details?id=com.cydenex", shadowOf(view).getNextStartedActivity().getData().toString());
	}

	@Test
	public void titleTapHidesAndShowsTheToolbar() {
		MainView view = start("detailed_list");
		View toolbar = view.findViewById(2131624025);
		view.findViewById(2131624057).performClick();
		// The end callback is called by hand, so the visibility change runs without waiting on the
		// animation.
		view.onAnimationEnd(toolbar.getAnimation());
		assertEquals(View.GONE, toolbar.getVisibility());
		view.findViewById(2131624057).performClick();
		view.onAnimationEnd(toolbar.getAnimation());
		assertEquals(View.VISIBLE, toolbar.getVisibility());
	}

	@Test
	public void extraButtonSetsTheFolderPermissions() throws Exception {
		File docs = new File(root(), "Docs");
		docs.mkdirs();
		MainView view = start("detailed_list");
		click(view, "Docs");
		// Others get write access first, so the button has something to take away.
		docs.setWritable(true, false);
		view.findViewById(2131624050).performClick();
		java.nio.file.attribute.PosixFilePermission others = java.nio.file.attribute.PosixFilePermission.OTHERS_WRITE;
		assertFalse(java.nio.file.Files.getPosixFilePermissions(docs.toPath()).contains(others));
	}
}
