package com.cydenex.tm.applist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.cydenex.R;
import com.cydenex.tm.applist.a.ListStorage;
import com.cydenex.tm.applist.a.ProcessInfo;
import com.cydenex.ui.MainView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<TaskManagerMain> controller;

    @Before
    public void setUp() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("eula_", false).commit();
        // These lists and the list position are static, so they are reset to keep one test's state
        // out of the next.
        TaskManagerMain.ignoreList = new ArrayList();
        TaskManagerMain.checkedList = new ArrayList();
        AppsTaskListView.position = 0;
        // Only Alpha requests a permission. With none, requestedPermissions is left null.
        install("com.ex.alpha", "Alpha", "/data/app/alpha.apk", "android.permission.INTERNET");
        install("com.ex.beta", "Beta", "/data/app/beta.apk");
        // Core's APK lies under /system/app, and its row is summarised as System.
        install("com.ex.core", "Core", "/system/app/core.apk");
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Arrays.asList(new ActivityManager.RunningTaskInfo()));
        RunningAppProcessInfo alpha = new RunningAppProcessInfo("com.ex.alpha", 11, new String[] {"com.ex.alpha"});
        // Importance 100 shows as Foreground and 400 as Background in the row summary.
        alpha.importance = 100;
        RunningAppProcessInfo beta = new RunningAppProcessInfo("com.ex.beta", 12, new String[] {"com.ex.beta"});
        beta.importance = 400;
        RunningAppProcessInfo core = new RunningAppProcessInfo("com.ex.core", 13, new String[] {"com.ex.core"});
        core.importance = 300;
        shadowOf(am).setProcesses(Arrays.asList(alpha, beta, core));
    }

    private void install(String pkg, String label, String sourceDir, String... permissions) {
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        p.versionName = "3.2";
        p.versionCode = 32;
        p.requestedPermissions = permissions.length > 0 ? permissions : null;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = pkg;
        p.applicationInfo.nonLocalizedLabel = label;
        p.applicationInfo.sourceDir = sourceDir;
        shadowOf(context.getPackageManager()).installPackage(p);
        shadowOf(context.getPackageManager()).setApplicationIcon(pkg, new ColorDrawable(Color.RED));
    }

    /** MainView's menu item 3 opens the task manager. */
    private TaskManagerMain open() {
        MainView main = Robolectric.buildActivity(MainView.class).setup().get();
        shadowOf(main).clickMenuItem(3);
        Intent intent = shadowOf(main).getNextStartedActivity();
        controller = Robolectric.buildActivity(TaskManagerMain.class, intent).setup();
        return controller.get();
    }

    /**
     * Idles first so pending list updates reach the view. Then the list is laid out tall enough
     * that every row gets a child view.
     */
    private static void layout(TaskManagerMain screen) {
        shadowOf(Looper.getMainLooper()).idle();
        screen.taskListView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        screen.taskListView.layout(0, 0, 480, 2000);
    }

    private static String rows(TaskManagerMain screen) {
        StringBuilder s = new StringBuilder();
        for (Object entry : screen.taskListView.rowModelList) {
            s.append(entry).append('/').append(((AppEntry) entry).summary).append(((AppEntry) entry).checked ? "+" : "").append(';');
        }
        return s.toString();
    }

    private static View row(TaskManagerMain screen, int index) {
        layout(screen);
        // Child index equals row index only because the list starts at position 0 with every row
        // laid out.
        return screen.taskListView.getChildAt(index);
    }

    private static String killed() {
        // The shadow keeps only the last package passed to killBackgroundProcesses, so each kill
        // is checked right after it happens.
        return shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage();
    }

    @Test
    public void listsRunningAppsWithoutIgnoredOnes() {
        ProcessInfo beta = new ProcessInfo();
        beta.packageName = "com.ex.beta";
        // Saved before open(), so the first listing already leaves Beta out.
        ListStorage.saveIgnoreList(new ArrayList(Arrays.asList(beta)), context);
        TaskManagerMain screen = open();
        // Each row is written as "name/summary", with + when checked. "CPU: ..." is the text shown
        // before any CPU reading.
        assertEquals("Alpha  CPU: .../Foreground;Core  CPU: .../System;", rows(screen));
        assertEquals("Alpha  CPU: ...", ((TextView) row(screen, 0).findViewById(R.id.titleName)).getText());
        // no top here: the CPU text keeps its fallback after the periodic refresh
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("Alpha  CPU: .../Foreground;Core  CPU: .../System;", rows(screen));
    }

    @Test
    public void killsSelectedAllAndOne() {
        TaskManagerMain screen = open();
        ((CheckBox) row(screen, 1).findViewById(R.id.check)).performClick();
        screen.findViewById(R.id.killButton).performClick();
        // Only the checked Beta is killed.
        assertEquals("com.ex.beta", killed());

        shadowOf(screen).clickMenuItem(3);
        // Menu item 3 kills every row, and Core is the last one killed.
        assertEquals("com.ex.core", killed());

        row(screen, 0).performClick();
        // Row menu item 1 kills only that row.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("com.ex.alpha", killed());
    }

    @Test
    public void ignoresAppsAndEditsTheIgnoreList() throws Exception {
        TaskManagerMain screen = open();
        ((CheckBox) row(screen, 1).findViewById(R.id.check)).performClick();
        // Menu item 5 ignores the checked rows, so Beta leaves the list.
        shadowOf(screen).clickMenuItem(5);
        assertEquals("Alpha  CPU: .../Foreground;Core  CPU: .../System;", rows(screen));
        row(screen, 1).performClick();
        // Row menu item 2 ignores that one row, here Core.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("Alpha  CPU: .../Foreground;", rows(screen));

        shadowOf(screen).clickMenuItem(4);
        IgnoreList list = Robolectric.buildActivity(IgnoreList.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        // The ignore list fills in after the screen starts. This polls for up to 10 s until both
        // entries show.
        for (int i = 0; i < 200 && list.adapter.getCount() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The label is shown with a leading space.
        assertEquals(" Beta", ((TextView) list.adapter.getView(0, null, null).findViewById(R.id.label)).getText());
        // Clicking an entry removes it from the stored ignore list, leaving only Core.
        list.getListView().performItemClick(null, 0, 0);
        assertEquals("com.ex.core", ((ProcessInfo) ListStorage.loadIgnoreList(context).get(0)).packageName);
        assertEquals(1, ListStorage.loadIgnoreList(context).size());
        // Clear empties both the adapter and the stored list.
        list.findViewById(R.id.clearButton).performClick();
        assertEquals(0, list.adapter.getCount());
        assertTrue(ListStorage.loadIgnoreList(context).isEmpty());
    }

    @Test
    public void rowMenuShowsDetailsLaunchesAndUninstalls() {
        TaskManagerMain screen = open();
        row(screen, 0).performClick();
        // Row menu item 3 opens DetailsView for the row's package, passed in the packageName
        // extra.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.ex.alpha", intent.getStringExtra("packageName"));
        DetailsView details = Robolectric.buildActivity(DetailsView.class, intent).setup().get();
        assertEquals("Alpha", ((TextView) details.findViewById(R.id.label)).getText().toString());
        assertEquals("3.2", ((TextView) details.findViewById(R.id.versionName)).getText().toString());
        // Each permission is followed by " | ", the last one included.
        assertEquals("android.permission.INTERNET | ", ((TextView) details.findViewById(R.id.permissions)).getText().toString());

        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.ex.alpha";
        launcher.activityInfo.name = "com.ex.alpha.Start";
        // Registered after the screen is open, so the launch item looks up the activity only when
        // it is clicked.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.ex.alpha"), launcher);
        row(screen, 0).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        assertEquals("com.ex.alpha.Start", shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        row(screen, 1).performClick();
        // Row 1 is Beta. Item 5 sends an uninstall request for its package.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, intent.getAction());
        assertEquals("package:com.ex.beta", intent.getDataString());
    }

    @Test
    public void selectAllSkipsSystemAndRowMenuDeselects() {
        TaskManagerMain screen = open();
        screen.findViewById(R.id.selectAllButton).performClick();
        // Select all checks Alpha and Beta but never the system row Core.
        assertEquals("Alpha  CPU: .../Foreground+;Beta  CPU: .../Background+;Core  CPU: .../System;", rows(screen));
        row(screen, 2).performClick();
        // On the unchecked Core row, item 0 checks it, and after that every row counts as
        // selected.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(screen.taskListView.allSelected());
        row(screen, 0).performClick();
        // A checked row gets the alt_list_menu2 items, whose first entry unchecks that row.
        assertEquals(screen.getResources().getStringArray(R.array.alt_list_menu2)[0],
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0]);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("Alpha  CPU: .../Foreground;Beta  CPU: .../Background;Core  CPU: .../System;", rows(screen));
    }

    @Test
    public void checkedRowsStayCheckedAcrossRefresh() {
        TaskManagerMain screen = open();
        ((CheckBox) row(screen, 0).findViewById(R.id.check)).performClick();
        ((CheckBox) row(screen, 1).findViewById(R.id.check)).performClick();
        ((CheckBox) row(screen, 1).findViewById(R.id.check)).performClick();
        // 6 s of looper time covers the periodic refresh, and Alpha's check survives it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("Alpha  CPU: .../Foreground+;Beta  CPU: .../Background;Core  CPU: .../System;", rows(screen));
        // a CPU update renames the row between refreshes
        ((AppEntry) screen.taskListView.rowModelList.get(0)).name = "Alpha  CPU: 5%";
        // Menu item 1 refreshes the list. The check is kept even though the row's name has
        // changed.
        shadowOf(screen).clickMenuItem(1);
        assertEquals("Alpha  CPU: .../Foreground+;Beta  CPU: .../Background;Core  CPU: .../System;", rows(screen));
        ((AppEntry) screen.taskListView.rowModelList.get(0)).name = "Alpha  CPU: 7%";
        // Resume rebuilds the list as well, and the check still holds.
        controller.pause().resume();
        assertEquals("Alpha  CPU: .../Foreground+;Beta  CPU: .../Background;Core  CPU: .../System;", rows(screen));
        assertEquals(3, ListStorage.loadCheckedList(context).size());
    }
}
