package com.cydenex;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.TextView;

import com.cydenex.adapter.AppConstants;
import com.cydenex.ui.MainView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program: MainView from the manifest under Robolectric, behind the accepted EULA. Prints the title and the
 * entries listed from external storage and writes a screenshot to target/start.png.
 * Run with: mvn -B -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        // External storage starts empty for each run. The folder and readme.txt give the listing
        // something to show.
        new File(root, "Documents").mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(root, "readme.txt"))) {
            out.write("Hello from the start\n".getBytes("UTF-8"));
        }
        // Committed before setup() builds MainView, so the value is already there when the
        // activity is created.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("eula_", false).commit();

        MainView activity = Robolectric.buildActivity(MainView.class).setup().get();
        settle();
        // The first start under Robolectric takes longer than the 400 ms the loader waits before it hands its list to
        // the attached window, so that list is dropped; the screen's own refresh lists again.
        activity.refreshList();
        settle();
        // MainView shows its title in its own views: the custom title bar (0x7f0e007c) or, in the holo themes, 0x7f0e0065.
        TextView title = activity.findViewById(0x7f0e007c);
        if (title == null) {
            title = activity.findViewById(0x7f0e0065);
        }
        System.out.println(activity.getTitle() + ": " + title.getText());
        // The list view (0x7f0e006b) or the grid view (0x7f0e006c), as the "list_type_setting" preference chose.
        AbsListView files = activity.findViewById(0x7f0e006b);
        // When the grid is chosen the list view can still exist but be hidden. So visibility
        // decides which view to use, not only null.
        if (files == null || files.getVisibility() != View.VISIBLE) {
            files = activity.findViewById(0x7f0e006c);
        }
        Adapter adapter = files.getAdapter();
        // The adapter is null if no listing reached the view, and then nothing is printed.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            System.out.println("  " + ((AppConstants) adapter.getItem(i)).getTitle());
        }

        View decor = activity.getWindow().getDecorView();
        // Nothing lays the window out here, so the decor is measured and laid out by hand at
        // exactly 480×800. Without this it would draw at zero size.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // FileOutputStream does not create parent folders, so target/ is made first.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }

    /** Runs the main looper and joins the loader threads, which post their lists to it. */
    private static void settle() throws InterruptedException {
        // Three rounds let work posted by one round's threads, and threads that work starts,
        // finish too. Each round runs 1 s of looper time and then waits up to 5 s per thread.
        for (int round = 0; round < 3; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                // "Thread-" is the default name of a thread created without one. This filter
                // relies on the loader threads being unnamed, which keeps the JVM's own threads
                // out of the join.
                if (thread.getName().startsWith("Thread-")) {
                    thread.join(5000);
                }
            }
        }
        // A last idle runs whatever the joined threads posted after the final round's idle.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
