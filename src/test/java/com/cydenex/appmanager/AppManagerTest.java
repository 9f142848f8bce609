package com.cydenex.appmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.cydenex.appmanager.packlist.AppManagerApp;
import com.cydenex.appmanager.packlist.AppRow;
import com.cydenex.appmanager.packlist.AppsListView;
import com.cydenex.ui.MainView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {
    private ActivityController<AppManagerMain> controller;
    /**
     * Backups land here as label_version.apk, for example Zeta_2.1.apk.
     */
    private final File backups = new File(Environment.getExternalStorageDirectory(), "app_backup");

    @Before
    public void setUp() throws Exception {
        // Committed before any activity is built, so every screen opened later sees it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("eula_", false).commit();
        // Both are static and outlive a test. Clearing them keeps one test's app list and list
        // position out of the next.
        AppManagerApp.apps = null;
        AppsListView.position = 0;
        // Sizes are APK byte counts: Zeta 300000, alpha 10, Core 0. Only Core is flagged as a
        // system app.
        install("com.ex.zeta", "Zeta", "2.1", 300000, false);
        install("com.ex.alpha", "alpha", "1.0", 10, false);
        install("com.ex.core", "Core", "9", 0, true);
    }

    private void install(String pkg, String label, String version, int size, boolean system) throws Exception {
        // Each APK is a real file, so the listed size comes from its actual length.
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), pkg + ".apk");
        FileOutputStream out = new FileOutputStream(apk);
        out.write(new byte[size]);
        out.close();
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        p.versionName = version;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = pkg;
        p.applicationInfo.nonLocalizedLabel = label;
        p.applicationInfo.sourceDir = apk.getAbsolutePath();
        p.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
    }

    /** MainView's menu item 2 opens the loader, whose thread opens the list screen. */
    private AppManagerMain open() throws Exception {
        MainView main = Robolectric.buildActivity(MainView.class).setup().get();
        shadowOf(main).clickMenuItem(2);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AppManagerA.class.getName(), intent.getComponent().getClassName());
        AppManagerA loader = Robolectric.buildActivity(AppManagerA.class, intent).setup().get();
        Intent next = null;
        // Polls up to 200 × 50 ms, about 10 s, because the loader starts the list screen from its
        // own thread. The main looper is idled each time so anything it posts can run.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(loader).getNextStartedActivity();
        }
        assertEquals(AppManagerMain.class.getName(), next.getComponent().getClassName());
        controller = Robolectric.buildActivity(AppManagerMain.class, next).setup();
        AppManagerMain screen = controller.get();
        // A 2000 px tall layout gives every row a child view, so getChildAt(i) matches
        // rowModelList index i, as row() assumes.
        screen.listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        screen.listView.layout(0, 0, 480, 2000);
        return screen;
    }

    /** Waits for the backup to end and the backed-up row to turn green. */
    private static void waitFor(AppManagerMain screen, String label) throws Exception {
        // The label must be listed: otherwise indexOf gives -1 and get throws.
        AppRow row = (AppRow) screen.listView.rowModelList.get(labels(screen).indexOf(label));
        // Waits until the button is enabled again and the row is highlighted, for up to 10 s.
        for (int i = 0; i < 200 && !(screen.backupButton.isEnabled() && row.highlighted); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(row.highlighted);
    }

    private static View row(AppManagerMain screen, String label) {
        // This holds only while the list starts at position 0 with all rows laid out, as open()
        // arranges.
        return screen.listView.getChildAt(labels(screen).indexOf(label));
    }

    private static ArrayList<String> labels(AppManagerMain screen) {
        ArrayList<String> labels = new ArrayList<String>();
        for (Object row : screen.listView.rowModelList) labels.add(row.toString());
        return labels;
    }

    @Test
    public void listsInstalledAppsByName() throws Exception {
        AppManagerMain screen = open();
        ArrayList<String> labels = labels(screen);
        // Name order ignores case, so lowercase alpha sorts first rather than after Zeta. The row
        // not installed in setUp is the application under test, which Robolectric installs as
        // well.
        assertEquals("[alpha, AndroZip, Core, Zeta]", labels.toString());
        View zeta = row(screen, "Zeta");
        assertEquals("Version: 2.1", ((TextView) zeta.findViewById(com.cydenex.R.id.file_version_view)).getText());
        // 300000 bytes / 1024 = 292.97, shown rounded to 293 KB.
        assertEquals("293 KB", ((TextView) zeta.findViewById(com.cydenex.R.id.file_size_view)).getText());
        assertEquals(View.VISIBLE, row(screen, "Core").findViewById(com.cydenex.R.id.system_label_view).getVisibility());
    }

    @Test
    public void sortsByThePreferences() throws Exception {
        AppManagerMain screen = open();
        PreferenceManager.getDefaultSharedPreferences(screen).edit()
                .putString("app_sort_files_setting", "size").putBoolean("app_ascending_order", false).commit();
        // The new sort preferences show only after this pause and resume cycle.
        controller.pause().resume();
        ArrayList<String> labels = labels(screen);
        // Sorted by size descending: Zeta (300000) is first, and alpha (10) and Core (0) are the
        // last two.
        assertEquals("Zeta", labels.get(0));
        assertEquals("alpha", labels.get(2));
        assertEquals("Core", labels.get(3));
        PreferenceManager.getDefaultSharedPreferences(screen).edit().putBoolean("app_ascending_order", true).commit();
        controller.pause().resume();
        // In ascending order the 0-byte Core comes first.
        assertEquals("Core", labels(screen).get(0));
    }

    @Test
    public void selectAllBacksUpTheUserApps() throws Exception {
        AppManagerMain screen = open();
        screen.selectAllButton.performClick();
        // The first two clicks select everything and then clear it, so the third click starts from
        // nothing selected.
        screen.selectAllButton.performClick();
        assertEquals(screen.getString(2131165272), screen.selectAllButton.getText().toString());
        assertEquals(0, screen.listView.getFilestToBackup().size());
        screen.selectAllButton.performClick();
        assertEquals(screen.getString(2131165568), screen.selectAllButton.getText().toString());
        screen.backupButton.performClick();
        // The button stays disabled while the backup runs, and waitFor relies on it coming back.
        assertFalse(screen.backupButton.isEnabled());
        waitFor(screen, "alpha");
        waitFor(screen, "Zeta");
        assertEquals(300000, new File(backups, "Zeta_2.1.apk").length());
        assertEquals(10, new File(backups, "alpha_1.0.apk").length());
        // Core is a system app, so select all leaves it out and no file is written for it.
        assertFalse(new File(backups, "Core_9.apk").exists());
        assertEquals(screen.getString(2131165247), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.listView.checkAll);
    }

    @Test
    public void listWithoutItsFirstAppBacksUpTheCheckedApps() throws Exception {
        AppManagerMain screen = open();
        // With level set to 1 the refreshed list no longer holds alpha. Checking all still skips
        // the system app Core.
        screen.listView.level = 1;
        screen.listView.refreshPackList();
        screen.listView.checkAllFiles();
        ArrayList<String> files = new ArrayList<String>();
        for (Object app : screen.listView.getFilestToBackup()) files.add(((AppInfo) app).label);
        assertEquals("[AndroZip, Zeta]", files.toString());
    }

    @Test
    public void rowMenuBacksUpUninstallsAndLaunches() throws Exception {
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new android.content.pm.ActivityInfo();
        launcher.activityInfo.packageName = "com.ex.alpha";
        launcher.activityInfo.name = "com.ex.alpha.Start";
        // Registered before open(), so the launch item can find alpha's launcher activity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.ex.alpha"), launcher);
        AppManagerMain screen = open();
        View alpha = row(screen, "alpha");

        alpha.performClick();
        // Row menu item 0 backs up only this row, so Zeta gets no file.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(screen, "alpha");
        assertTrue(new File(backups, "alpha_1.0.apk").isFile());
        assertFalse(new File(backups, "Zeta_2.1.apk").exists());

        alpha.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent uninstall = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.ex.alpha", uninstall.getDataString());

        alpha.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("com.ex.alpha.Start", shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // a system row has no menu
        row(screen, "Core").performClick();
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void menuOpensPreferencesAndAbout() throws Exception {
        AppManagerMain screen = open();
        // Menu item 4 opens the preferences screen, and item 1 the about dialog.
        shadowOf(screen).clickMenuItem(4);
        Intent prefs = shadowOf(screen).getNextStartedActivity();
        Activity preferences = Robolectric.buildActivity(AppManagerPreferences.class, prefs).setup().get();
        assertTrue(((android.preference.PreferenceActivity) preferences).findPreference("app_backup_folder") != null);

        shadowOf(screen).clickMenuItem(1);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(about.isShowing());
        assertEquals(screen.getString(2131165245), shadowOf(about).getTitle());
    }
}
