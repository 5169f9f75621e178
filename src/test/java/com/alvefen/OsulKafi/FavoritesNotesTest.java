/*
 * Opens the reader through Robolectric, long-presses the line of a word with the ReaderTest
 * helpers, and picks from the list: item 1 toggles a favourite and item 0 opens a note dialog. The
 * Favorites and Notes pages are then restarted so their trees reload, and their drawn rows are
 * read as one string. Every controller started through Run is recorded, so Close can pause, stop
 * and destroy it after each test, including one that failed.
 */
package com.alvefen.OsulKafi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Favourites and notes, added from the reader's long-press list and listed on their pages.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FavoritesNotesTest {
	List<ActivityController<?>> Opened = new ArrayList<ActivityController<?>>();

	<T extends Activity> ActivityController<T> Run(Class<T> c, Intent i) {
		ActivityController<T> a = Robolectric.buildActivity(c, i).setup();
		Opened.add(a);
		return a;
	}

	@After
	public void Close() {
		for (ActivityController<?> a : Opened)
			a.pause().stop().destroy();
	}

	/**
	 * Long-presses the line of the section's word w and picks an action of the list.
	 */
	void Reader(int section, String w, int item) {
		View td = ReaderTest.Td(Run(TextPage.class, new Intent().putExtra("FirstPagenum", section)).get());
		ReaderTest.Pick(td, new ReaderTest.Rec(td).Of(w), item);
	}

	static String Rows(Activity a) {
		// Child 1 of the holder is the list's tree, and its recorded texts are joined with spaces.
		return String.join(" ", new ReaderTest.Rec(Host.Holder(a).getChildAt(1)).T);
	}

	@Test
	public void FavouritesFromTheReaderAreListedOpenedAndRemoved() {
		ActivityController<Favorites> f = Run(Favorites.class, null);
		assertEquals("هیچ موردی به علاقمندیها اضافه نشده است", Rows(f.get()));
		Reader(2, "اُطْلُبِ", 1);
		Reader(5, "سِرَاجٌ", 1);
		// The full restart cycle reaches onRestart, which reloads the rows added from the reader.
		f.pause().stop().restart().start().resume();
		String rows = Rows(f.get());
		// The favourite added first must be listed before the one added second.
		assertTrue(rows, rows.indexOf("طَلَبُ الْعِلْمِ") >= 0 && rows.indexOf("طَلَبُ الْعِلْمِ") < rows.indexOf("فَضْلُ الصَّبْرِ"));
		assertTrue(rows.contains("بَابُ الصَّبْرِ"));
		// y 5 lies inside the first row, so section 2 opens.
		Host.Tap(Host.Holder(f.get()).getChildAt(1), 10, 5);
		assertEquals(2, Host.Next(f.get()).getIntExtra("FirstPagenum", 0));
		// Picking item 1 again on the same word removes that favourite.
		Reader(2, "اُطْلُبِ", 1);
		f.pause().stop().restart().start().resume();
		rows = Rows(f.get());
		assertFalse(rows.contains("طَلَبُ الْعِلْمِ"));
		assertTrue(rows.contains("فَضْلُ الصَّبْرِ"));
	}

	@Test
	public void NotesFromTheReaderAreListedAndOpenTheReaderThere() {
		ActivityController<Notes> n = Run(Notes.class, null);
		assertEquals("هیچ یادداشتی اضافه نشده است", Rows(n.get()));
		String[] text = { "نخستین یادداشت", "دومین یادداشت" };
		int[] section = { 3, 6 };
		String[] word = { "فَكَّرَ", "مَدْرَسَةٌ" };
		for (int i = 0; i < 2; i++) {
			Reader(section[i], word[i], 0);
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) shadowOf(d).getView()).setText(text[i]);
			d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		n.pause().stop().restart().start().resume();
		String rows = Rows(n.get());
		assertTrue(rows, rows.indexOf(text[0]) >= 0 && rows.indexOf(text[0]) < rows.indexOf(text[1]));
		assertTrue(rows.contains("حَدُّ الْعَقْلِ") && rows.contains("الصَّبْرُ عِنْدَ الْبَلَاءِ"));
		View tree = Host.Holder(n.get()).getChildAt(1);
		// A tap near the bottom lands below the two rows.
		Host.Tap(tree, 10, tree.getHeight() - 5);
		Intent i = Host.Next(n.get());
		assertNull("the tap below the rows opens nothing", i);
		Host.Tap(tree, 10, 5);
		i = Host.Next(n.get());
		assertEquals(3, i.getIntExtra("FirstPagenum", 0));
		// startword carries the note's word, 5 for this line.
		assertEquals("the words above the pressed line", 5, i.getIntExtra("startword", -1));
	}
}
