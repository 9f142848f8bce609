package com.cydenex.tm.applist.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ListStorageTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static ProcessInfo process(String pkg) {
        ProcessInfo p = new ProcessInfo();
        p.packageName = pkg;
        p.label = pkg.toUpperCase();
        return p;
    }

    private static CheckedApp checked(String name, boolean state) {
        CheckedApp app = new CheckedApp();
        app.name = name;
        app.checked = state;
        return app;
    }

    @Test
    public void ignoreListIsSavedAndMatchedByPackage() {
        assertNull(ListStorage.loadIgnoreList(context));
        ArrayList<ProcessInfo> list = new ArrayList<ProcessInfo>();
        list.add(process("com.ex.a"));
        list.add(process("com.ex.b"));
        ListStorage.saveIgnoreList(list, context);

        ArrayList<ProcessInfo> read = ListStorage.loadIgnoreList(context);
        assertEquals(2, read.size());
        assertEquals("COM.EX.B", read.get(1).label);
        assertTrue(ListStorage.isListed(read, process("com.ex.a")));
        assertFalse(ListStorage.isListed(read, process("com.ex.c")));
        assertNull(ListStorage.loadCheckedList(context));
    }

    @Test
    public void checkedListIsSavedWithItsStates() {
        ArrayList<CheckedApp> list = new ArrayList<CheckedApp>();
        list.add(checked("Mail  CPU: ...", true));
        list.add(checked("Maps  CPU: 3%", false));
        ListStorage.saveCheckedList(list, context);

        ArrayList<CheckedApp> read = ListStorage.loadCheckedList(context);
        assertEquals("Maps  CPU: 3%", read.get(1).name);
        assertTrue(read.get(0).checked);
        assertFalse(read.get(1).checked);
        assertNull(ListStorage.loadIgnoreList(context));
    }
}
