package com.cydenex.tm.applist.a;

import android.content.Context;

import com.cydenex.tm.applist.AppEntry;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Keeps the ignore list (ProcessInfo) and the checked list (CheckedApp) in two private files.
 * Entries are stored with their icons already cleared.
 */
public class ListStorage {
    private static final String IGNORE_FILE = "ignore_list";
    private static final String CHECKED_FILE = "checked_list";
    private static final String CPU_SUFFIX = "  CPU:";

    /** Returns null when no list was saved or it can't be read. */
    public static ArrayList loadIgnoreList(Context context) {
        return load(context, IGNORE_FILE);
    }

    public static ArrayList loadCheckedList(Context context) {
        return load(context, CHECKED_FILE);
    }

    public static void saveIgnoreList(ArrayList list, Context context) {
        save(list, context, IGNORE_FILE);
    }

    public static void saveCheckedList(ArrayList list, Context context) {
        save(list, context, CHECKED_FILE);
    }

    /** True when a process with the same package name is in the list. */
    public static boolean isListed(ArrayList<ProcessInfo> list, ProcessInfo process) {
        for (ProcessInfo p : list) {
            if (p.packageName.equals(process.packageName)) return true;
        }
        return false;
    }

    /**
     * Matches on the row name without its CPU text, which changes on every CPU update; the last
     * record for a row holds its latest check state.
     */
    public static boolean isEntryListed(ArrayList<CheckedApp> list, AppEntry entry) {
        String name = baseName(entry.name);
        boolean checked = false;
        for (CheckedApp app : list) {
            if (baseName(app.name).equals(name)) checked = app.checked;
        }
        // A row with no matching record counts as unchecked.
        return checked;
    }

    private static String baseName(String name) {
        // For "Mail  CPU:3%" the cut falls at the two spaces before "CPU:", giving "Mail"; a name
        // without that text is returned unchanged.
        int cut = name.indexOf(CPU_SUFFIX);
        return cut < 0 ? name : name.substring(0, cut);
    }

    /**
     * Any failure, whether a missing file, unreadable data or a class that no longer deserializes,
     * gives null, so callers must handle null.
     */
    private static ArrayList load(Context context, String file) {
        try {
            ObjectInputStream in = new ObjectInputStream(context.openFileInput(file));
            try {
                // The cast checks only for ArrayList; element types are checked only when the
                // elements are read.
                return (ArrayList) in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Errors are ignored, so callers get no sign that a save did not happen.
     */
    private static void save(ArrayList list, Context context, String file) {
        try {
            // MODE_PRIVATE replaces any earlier file and keeps it readable only by this app.
            ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(file, Context.MODE_PRIVATE));
            try {
                out.writeObject(list);
            } finally {
                out.close();
            }
        } catch (Exception e) {
        }
    }
}
