package com.cydenex.ui;

import static com.cydenex.ui.MainViewTestSupport.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.cydenex.tablet.ui.placeslist.PlaceEntry;
import com.cydenex.tablet.ui.placeslist.PlacesFactory;
import com.cydenex.tablet.ui.placeslist.TabletExpListView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The places list of the tablet screen: favourites and dragging a file onto a place. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class MainViewPlacesTest {

	/**
	 * Marks the row that lists name as a favourite through the context menu. row() gives -1 when
	 * the name is not listed.
	 */
	private static void addFavourite(MainView view, String name) {
		view.onContextItemSelected(contextItem(MainView.FAVOURITES, row(view, name)));
	}

	/**
	 * Group 1 of the places list holds the favourites, in the order they show from 0.
	 */
	private static PlaceEntry favourite(MainView view, int i) {
		return (PlaceEntry) view.foldersListView.getExpandableListAdapter().getChild(1, i);
	}

	@Test
	public void favouriteIsAddedOpenedRemovedAndItsMissingFolderCreated() throws Exception {
		file("Docs/a.txt", "a");
		// Gone has to exist to be listed and added. It is deleted later, so opening it finds its
		// folder missing.
		new File(root(), "Gone").mkdirs();
		MainView view = start("detailed_list");
		assertFalse(MainView.IS_PHONE);
		addFavourite(view, "Docs");
		addFavourite(view, "Gone");
		assertEquals("Docs", favourite(view, 0).getTitle());

		view.onChildClick(view.foldersListView, null, 1, 0, 0);
		settle();
		assertTrue(listed(view).contains("a.txt"));

		// With its folder gone, opening the favourite asks to create it. Yes makes the folder and
		// opens it.
		new File(root(), "Gone").delete();
		view.onChildClick(view.foldersListView, null, 1, 1, 0);
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(new File(root(), "Gone").isDirectory());
		assertEquals(new File(root(), "Gone"), view.unzipLView.file);

		ExpandableListView places = view.foldersListView;
		// With group 0 expanded, the first favourite sits after group 0's children and the two
		// group headers. With 3 children: header 0, children 1-3, header 4, favourite at 5 = 3 +
		// 2.
		view.onItemLongClick(places, null, places.getExpandableListAdapter().getChildrenCount(0) + 2, 0);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Gone", favourite(view, 0).getTitle());
		// Reads the favourites back from storage, so the removal has to be saved and not only
		// shown.
		assertEquals(1, PlacesFactory.buildPlaces(RuntimeEnvironment.getApplication(), null).getFavorites().size());
	}

	@Test
	public void favouriteIsRemovedWithTheFirstGroupCollapsed() throws Exception {
		new File(root(), "Docs").mkdirs();
		MainView view = start("detailed_list");
		addFavourite(view, "Docs");
		ExpandableListView places = view.foldersListView;
		places.collapseGroup(0);
		// A collapsed group takes no child rows, so the flat position comes from the list instead
		// of a count.
		view.onItemLongClick(places, null, places.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, places.getExpandableListAdapter().getChildrenCount(1));
	}

	/** Drops the file onto favourite 0, as the grid or list does when the finger leaves it over the places. */
	private static void drop(MainView view, File source) {
		ExpandableListView places = view.foldersListView;
		int flat = places.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0));
		// Favourite 0 must be on screen, or getChildAt returns null.
		View row = places.getChildAt(flat - places.getFirstVisiblePosition());
		// x is negative, so the point lies left of the file view, over the places. y falls one
		// pixel inside favourite 0's row.
		view.handleDragAndDrop(source, 1 - places.getWidth(), row.getTop() + 1);
		settle();
	}

	@Test
	public void fileDraggedOntoAPlaceIsMovedOrCopied() throws Exception {
		// prompt makes a drop ask move or copy, so the first drop waits on a dialog.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("drag_setting", "prompt").commit();
		new File(root(), "Docs").mkdirs();
		File b = file("b.txt", "b"), c = file("c.txt", "c");
		MainView view = start("detailed_list");
		addFavourite(view, "Docs");
		settle();
		view.dragButton.performClick();
		assertTrue(UnZIPListView.DRAG_AND_DROP);

		drop(view, b);
		press(AlertDialog.BUTTON_POSITIVE); // move
		assertFalse(b.exists());
		assertTrue(new File(root(), "Docs/b.txt").exists());
		// Any drop ends drag mode.
		assertFalse(UnZIPListView.DRAG_AND_DROP);

		// With the operation set, the drop goes ahead without a dialog.
		UnZIPListView.DROP_OPERATION = "copy";
		drop(view, c);
		assertTrue(c.exists());
		assertTrue(new File(root(), "Docs/c.txt").exists());

		UnZIPListView.DROP_OPERATION = "move";
		new File(root(), "Docs/c.txt").delete();
		// Docs is renamed away, so the favourite points at a missing folder and the drop offers to
		// create it.
		new File(root(), "Docs").renameTo(new File(root(), "Old"));
		drop(view, c);
		press(AlertDialog.BUTTON_POSITIVE); // create the missing place folder
		assertFalse(c.exists());
		assertTrue(new File(root(), "Docs/c.txt").exists());
	}

	@Test
	public void gridDragStartedOnEmptySpaceDropsNothing() throws Exception {
		File b = file("b.txt", "b");
		MainView view = start("icons");
		view.dragButton.performClick();
		UnZIPGridView grid = view.unzipGView;
		int x = grid.getWidth() - 1, y = grid.getHeight() - 1;
		assertEquals(AdapterView.INVALID_POSITION, grid.pointToPosition(x, y));
		// The press lands on empty space, so no item is picked up. The move and lift end over the
		// places.
		grid.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		grid.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, -5, 10, 0));
		grid.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, -5, 10, 0));
		// ITEM_INSIDE is static, so it is reset here to keep it from reaching other tests.
		TabletExpListView.ITEM_INSIDE = false;
		assertTrue(b.exists());
		// Nothing was dropped, so drag mode is still on.
		assertTrue(UnZIPGridView.DRAG_AND_DROP);
	}
}
