package com.cydenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;

import com.cydenex.custom_controls.ToggleBtn;
import com.cydenex.tablet.ui.placeslist.TabletExpListView;
import com.cydenex.ui.UnZIPListView;
import com.cydenex.util.AppSettings;
import com.google.android.gms.ads.AdView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The resources and manifest the screens rest on: layouts inflate with the views the code casts to, the
 * preference defaults are the values the code compares, and the intents other apps send reach MainView.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    /**
     * A plain Activity is enough here. Only its layout inflater is used, and the root is inflated
     * with no parent.
     */
    private View inflate(int layout) {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        return activity.getLayoutInflater().inflate(layout, null);
    }

    @Test
    public void phoneMainViewHoldsTheViewsMainViewLooksUp() {
        // This is the default phone configuration. The tablet test inflates the same layout id, so
        // together the two tests pin which views each variant holds.
        View root = inflate(0x7f030020);
        assertTrue(root.findViewById(0x7f0e006b) instanceof UnZIPListView);
        assertTrue(root.findViewById(0x7f0e005d) instanceof ToggleBtn);
        assertEquals("Local", ((ToggleBtn) root.findViewById(0x7f0e005d)).getText().toString());
        assertTrue(root.findViewById(0x7f0e0043) instanceof AdView);
        // finding the places list switches MainView to the tablet screen
        assertNull(root.findViewById(0x7f0e0075));
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void tabletMainViewHoldsThePlacesList() {
        // The xlarge qualifier makes the resource system pick the tablet variant of the same
        // layout id.
        View root = inflate(0x7f030020);
        assertTrue(root.findViewById(0x7f0e0075) instanceof TabletExpListView);
        assertTrue(root.findViewById(0x7f0e0077) != null);
    }

    @Test
    public void preferenceDefaultsAreTheValuesTheCodeCompares() {
        // With readAgain false the XML defaults are applied only if they were never applied
        // before. Each Robolectric test starts with empty preferences, so every default lands.
        PreferenceManager.setDefaultValues(RuntimeEnvironment.getApplication(), R.xml.preferences, false);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        assertEquals(AppSettings.themeKey, prefs.getString("theme_setting", null));
        // row_setting is stored as a string, so it is parsed. A non-numeric default would throw
        // here.
        assertEquals(17, Integer.parseInt(prefs.getString("row_setting", null)));
        assertEquals("detailed_list", prefs.getString("list_type_setting", null));
        String[] themes = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.theme_values);
        // Index 0 of theme_values is never compared. Only positions 1 to 3 must equal the
        // AppSettings keys.
        assertEquals(AppSettings.lightThemeKey, themes[1]);
        assertEquals(AppSettings.holoLightTheme, themes[2]);
        assertEquals(AppSettings.holoDarkTheme, themes[3]);
    }

    /**
     * Returns the class name of the first activity that takes the intent, or null when nothing in
     * the manifest matches.
     */
    private String resolve(Intent intent) {
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
        return found.isEmpty() ? null : found.get(0).activityInfo.name;
    }

    @Test
    public void intentsFromOtherAppsReachMainView() {
        String main = "com.cydenex.ui.MainView";
        assertEquals(main, resolve(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file:///sdcard/a.zip"), "application/zip")));
        // The .tgz arrives as application/octet-stream, so this match rests on the generic type
        // rather than a zip type.
        assertEquals(main, resolve(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file:///sdcard/a.tgz"), "application/octet-stream")));
        assertEquals(main, resolve(new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/png")));
        assertEquals(main, resolve(new Intent("com.cydenex.TO.FOLDER").setDataAndType(Uri.parse("file:///sdcard/a.txt"), "com.cydenex/search")));
        // MainView must not claim every ACTION_VIEW, so an application/msword file resolves to
        // nothing.
        assertNull(resolve(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file:///sdcard/a.doc"), "application/msword")));
    }
}
