/*
 * Drives booktree's contents tree through Robolectric using touches from Host, and reads what the
 * tree drew through a Canvas subclass that records texts and search highlights. With rows 40 px
 * high, the tests tap chapters to expand and collapse them and open a section in TextPage. They
 * also filter with the search box, scroll within bounds, and check that Sresult with no cursor
 * draws nothing and starts nothing.
 */
package com.alvefen.OsulKafi;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.alvefen.OsulKafi.Elements.TextBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContentsTest {
	static final String C1 = "بَابُ الْعِلْمِ", C2 = "بَابُ الْعَقْلِ", C3 = "بَابُ الصَّبْرِ", S1 = "فَضْلُ الْعِلْمِ", S2 = "طَلَبُ الْعِلْمِ",
			S3 = "حَدُّ الْعَقْلِ", S4 = "آدَابُ الْعَاقِلِ";
	ActivityController<booktree> c;
	View t;

	/**
	 * The texts a view draws, top to bottom; "*" marks a search highlight. Rows are 40 px high here.
	 */
	static List<String> Texts(View v) {
		final List<String> r = new ArrayList<String>();
		// Only drawText and drawRect are overridden, so bitmaps and lines add nothing to the list,
		// and empty strings are skipped.
		v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String s, float x, float y, Paint p) {
				if (s.length() > 0)
					r.add(s);
			}

			@Override
			public void drawRect(float l, float t, float rr, float b, Paint p) {
				if (p.getColor() == 0xfff0f643)
					r.add("*");
			}
		});
		return r;
	}

	@Before
	public void Open() {
		c = Robolectric.buildActivity(booktree.class).setup();
		// Child 2 of the holder is the tree, and child 1 is the search box used below.
		t = Host.Holder(c.get()).getChildAt(2);
	}

	@After
	public void Close() {
		c.destroy();
	}

	@Test
	public void Contents() {
		assertEquals(asList(C1, C2, C3), Texts(t));
		// y 20 is the middle of row 0, so the tap expands C1 and places S1 and S2 under it.
		Host.Tap(t, 100, 20);
		assertEquals(asList(C1, S1, S2, C2, C3), Texts(t));
		// y 100 falls in row 2 (80 to 120), which is S2, so TextPage starts with section 2.
		Host.Tap(t, 100, 100);
		Intent i = Host.Next(c.get());
		assertEquals(TextPage.class.getName(), i.getComponent().getClassName());
		assertEquals(2, i.getIntExtra("FirstPagenum", 0));
		// Collapses C1 again before searching, so only the chapter highlight shows until the
		// search action expands the matches.
		Host.Tap(t, 100, 20);
		TextBox tb = (TextBox) Host.Holder(c.get()).getChildAt(1);
		tb.setText("الْعِلْمِ");
		assertEquals(asList("*", C1, C2, C3), Texts(t));
		tb.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(asList("*", C1, "*", S1, "*", S2, C2, C3), Texts(t));
	}

	@Test
	public void OpenAndClose() {
		// The tap at 60 expands C2 and the tap at 20 expands C1. That puts C2 in row 3 (120 to
		// 160), so the tap at 140 collapses it and the next tap at 140 opens it again.
		Host.Tap(t, 100, 60);
		Host.Tap(t, 100, 20);
		Host.Tap(t, 100, 140);
		assertEquals(asList(C1, S1, S2, C2, C3), Texts(t));
		Host.Tap(t, 100, 140);
		assertEquals(asList(C1, S1, S2, C2, S3, S4, C3), Texts(t));
	}

	@Test
	public void ScrollStaysInTheList() {
		// Ten rows, 400 px, in a tree 334 px high.
		Host.Tap(t, 100, 100);
		Host.Tap(t, 100, 60);
		Host.Tap(t, 100, 20);
		Host.Drag(t, 100, 300, 0, false);
		assertEquals(S1, Texts(t).get(0));
		Host.Tap(t, 100, t.getHeight() - 5);
		// After the upward drag, the bottom edge shows the last row, which is section 7.
		assertEquals(7, Host.Next(c.get()).getIntExtra("FirstPagenum", 0));
		Host.Drag(t, 100, 0, 300, true);
		Host.Frames(t, 50);
		assertEquals(C1, Texts(t).get(0));
	}

	@Test
	public void EmptyTree() {
		// With no cursor the results tree has no rows, so a fling and a tap must draw nothing and
		// start nothing.
		Sresult.cr = null;
		ActivityController<Sresult> r = Robolectric.buildActivity(Sresult.class, new Intent().putExtra("SearchWord", "x")).setup();
		View e = Host.Holder(r.get()).getChildAt(1);
		Host.Drag(e, 50, 200, 0, true);
		Host.Tap(e, 50, 20);
		assertEquals(asList(), Texts(e));
		assertNull(Host.Next(r.get()));
		r.destroy();
	}
}
