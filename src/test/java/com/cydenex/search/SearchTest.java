package com.cydenex.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import org.robolectric.RuntimeEnvironment;

import com.cydenex.R;
import com.cydenex.search.list.SearchListView;
import com.cydenex.ui.MainView;
import com.cydenex.util.FileManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.LinkedList;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private final File root = Environment.getExternalStorageDirectory();

    @Before
    public void setUp() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("eula_", false).commit();
        // Sizes and years drive the filters. report.txt is 5 KB from 2015, REPORT_2005.log is 1 KB
        // from 2005 one folder deeper, and reply.md is 2 KB from 2015 in another folder.
        make("docs/report.txt", 5, 2015);
        make("docs/old/REPORT_2005.log", 1, 2005);
        make("other/reply.md", 2, 2015);
    }

    private void make(String path, int kb, int year) throws Exception {
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[kb * 1024]);
        out.close();
        // Calendar months count from 0, so 5 is June. Every file is dated 1 June at 12:00.
        f.setLastModified(new GregorianCalendar(year, 5, 1, 12, 0).getTimeInMillis());
    }

    private static void pick(SearchUI ui, String folder) {
        Spinner spinner = ui.folderSpinner;
        for (int i = 0; i < spinner.getCount(); i++) {
            // With no match the spinner stays where it was, and the search runs on the previous
            // folder.
            if (spinner.getItemAtPosition(i).equals(folder)) spinner.setSelection(i);
        }
    }

    private static String search(SearchUI ui, String text) {
        ui.searchInput.setText(text);
        ui.progressDialog = new ProgressDialog(ui);
        // run() is called directly, so the search ends on the test thread with its hits in
        // FileManager.selectedFiles. A null list counts as no hits.
        new SearchThread(ui).run();
        ArrayList<String> names = new ArrayList<String>();
        if (FileManager.selectedFiles != null) {
            for (Object f : FileManager.selectedFiles) names.add(((File) f).getName());
        }
        // Sorted so the comparison does not depend on the order results are found in.
        Collections.sort(names);
        return names.toString();
    }

    @Test
    public void searchesASubfolderAndOpensAResult() throws Exception {
        MainView main = Robolectric.buildActivity(MainView.class).setup().get();
        shadowOf(main).clickMenuItem(7);
        SearchUI ui = Robolectric.buildActivity(SearchUI.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ui.searchInput.setText("report");
        pick(ui, "docs");
        ui.findViewById(R.id.startSearch).performClick();
        Intent results = null;
        // Waits up to 200 × 50 ms for the search to start the results screen.
        for (int i = 0; i < 200 && results == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            results = shadowOf(ui).getNextStartedActivity();
        }
        // One more idle so the toast with the hit count is shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2 " + ui.getString(R.string.items), ShadowToast.getTextOfLatestToast());

        SearchListUI listUI = Robolectric.buildActivity(SearchListUI.class, results).setup().get();
        SearchListView list = (SearchListView) listUI.findViewById(R.id.searchList);
        assertEquals(2, list.getAdapter().getCount());
        // Result order is not fixed, so the position of report.txt is looked up first.
        int report = list.getAdapter().getItem(0).toString().endsWith("report.txt") ? 0 : 1;
        list.performItemClick(null, report, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(1);
        // This activity is started from the application context, so it is read from the
        // application's shadow.
        Intent folder = shadowOf(listUI.getApplication()).getNextStartedActivity();
        assertEquals("com.cydenex.TO.FOLDER", folder.getAction());
        assertEquals("file://" + new File(root, "docs/report.txt").getAbsolutePath(), folder.getDataString());
        assertEquals(true, folder.getBooleanExtra("from-search", false));
        assertEquals(MainView.class.getName(), listUI.getPackageManager().resolveActivity(folder, 0).activityInfo.name);
        MainView shown = Robolectric.buildActivity(MainView.class, folder).setup().get();
        // Opening from a search result shows the folder that holds the file.
        assertEquals(new File(root, "docs"), shown.unzipLView.file);

        list.performItemClick(null, report, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent view = shadowOf(listUI).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
    }

    @Test
    public void eachFilterNarrowsTheResults() {
        SearchUI ui = Robolectric.buildActivity(SearchUI.class).setup().get();
        // Matching ignores case: "rep" hits all three files, and "RePort" hits both report files.
        assertEquals("[REPORT_2005.log, reply.md, report.txt]", search(ui, "rep"));
        assertEquals("[REPORT_2005.log, report.txt]", search(ui, "RePort"));
        // An empty query finds nothing rather than everything.
        assertEquals("[]", search(ui, ""));
        pick(ui, "other");
        assertEquals("[reply.md]", search(ui, "rep"));
        pick(ui, "docs");
        ((CheckBox) ui.findViewById(R.id.SSchBox)).setChecked(false);
        assertEquals("[report.txt]", search(ui, "rep"));
        ((CheckBox) ui.findViewById(R.id.SSchBox)).setChecked(true);
        // Back to the starting folder, so the advanced filters see all three files.
        pick(ui, ui.currentPath);

        ui.findViewById(R.id.advanced).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, ui.advancedPanel.getVisibility());
        ui.largerThanCheckBox.setChecked(true);
        ui.largerSizeInput.setText("4");
        // Larger than 4 KB keeps only report.txt at 5 KB. Clearing the size then turns the filter
        // off.
        assertEquals("[report.txt]", search(ui, "rep"));
        ui.largerSizeInput.setText("");
        assertEquals("[REPORT_2005.log, reply.md, report.txt]", search(ui, "rep"));
        ui.largerThanCheckBox.setChecked(false);
        ui.lessThanCheckBox.setChecked(true);
        ui.lessSizeInput.setText("2");
        // Less than 2 KB is strict: reply.md at exactly 2 KB drops out, leaving the 1 KB log.
        assertEquals("[REPORT_2005.log]", search(ui, "rep"));
        ui.lessThanCheckBox.setChecked(false);

        ui.fromDateCheckBox.setChecked(true);
        ui.findViewById(R.id.fromButton).performClick();
        DatePickerDialog from = (DatePickerDialog) ShadowDialog.getLatestDialog();
        from.updateDate(2010, 0, 1);
        from.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A from-date of 1 January 2010 drops the 2005 file.
        assertEquals("[reply.md, report.txt]", search(ui, "rep"));
        ui.fromDateCheckBox.setChecked(false);
        ui.toDateCheckBox.setChecked(true);
        ui.findViewById(R.id.toButton).performClick();
        DatePickerDialog to = (DatePickerDialog) ShadowDialog.getLatestDialog();
        to.updateDate(2010, 0, 1);
        to.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[REPORT_2005.log]", search(ui, "rep"));
        // A to-date of 1 June 2015 (month 5) still keeps the files dated noon that day, so the
        // whole day counts.
        new ToDateListener(ui).onDateSet(null, 2015, 5, 1);
        assertEquals("[REPORT_2005.log, reply.md, report.txt]", search(ui, "rep"));
    }

    @Test
    public void aRowStillOpensAfterARefreshWithNothingSelected() {
        // selectedFiles is set directly, as if a search had just run. Refreshing with nothing
        // selected must not break row clicks.
        FileManager.selectedFiles = new LinkedList<File>(Collections.singletonList(new File(root, "docs/report.txt")));
        SearchListView list = (SearchListView) Robolectric.buildActivity(SearchListUI.class).setup().get().findViewById(R.id.searchList);
        list.refreshPackList();
        list.performItemClick(null, 0, 0);
        assertEquals(new File(root, "docs/report.txt"), list.file);
    }
}
