/*
 * Drives the search screen through one session. An empty search shows a dialog and starts nothing,
 * while a search starts Sresult, whose rows open the reader at a section that holds the word. The
 * exact toggle changes both the Ein flag and which sections match. The same Search activity is
 * paused and resumed between searches, so its text box and toggle keep their state.
 */
package com.alvefen.OsulKafi;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import com.alvefen.OsulKafi.Elements.TextBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	@Test
	public void Search() {
		ActivityController<Search> c = Robolectric.buildActivity(Search.class).setup();
		ViewGroup h = Host.Holder(c.get());
		View b = h.getChildAt(3);
		// Child 3 is the search button; with the box empty, a dialog shows and no activity starts.
		Host.Tap(b, b.getWidth() / 2f, 10);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertNull(Host.Next(c.get()));
		// Without diacritics: two sections hold "العاقل" as written with them, none as written.
		((TextBox) h.getChildAt(1)).setText("العاقل");
		((TextBox) h.getChildAt(1)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The IME search action starts Sresult, just as the button does.
		Intent i = Host.Next(c.get());
		assertEquals("العاقل", i.getStringExtra("SearchWord"));
		ActivityController<Sresult> r = Robolectric.buildActivity(Sresult.class, i).setup();
		View t = Host.Holder(r.get()).getChildAt(1);
		assertEquals(asList(ContentsTest.C2 + " > " + ContentsTest.S3, ContentsTest.C2 + " > " + ContentsTest.S4), ContentsTest.Texts(t));
		Host.Tap(t, 100, 60);
		Intent o = Host.Next(r.get());
		// The tapped row opens the reader at page 4 with the word and Ein 0; the default of 9 for
		// Ein makes a missing extra fail the check.
		assertEquals(asList(4, "العاقل", 0), asList(o.getIntExtra("FirstPagenum", 0), o.getStringExtra("Srch"), o.getIntExtra("Ein", 9)));
		r.destroy();
		c.pause().resume();
		// Child 2 turns exact search on, and it stays on for the loop below, so Ein becomes 1.
		Host.Tap(h.getChildAt(2), 20, 20);
		Host.Tap(b, b.getWidth() / 2f, 10);
		i = Host.Next(c.get());
		assertEquals(1, i.getIntExtra("Ein", 0));
		r = Robolectric.buildActivity(Sresult.class, i).setup();
		assertEquals(asList(), ContentsTest.Texts(Host.Holder(r.get()).getChildAt(1)));
		r.destroy();
		// Exact takes whole words only: "عِلْمِ" is only a part of "عِلْمِهِ".
		for (String w : new String[] { "عِلْمِ", "عِلْمِهِ" }) {
			c.pause().resume();
			((TextBox) h.getChildAt(1)).setText(w);
			Host.Tap(b, b.getWidth() / 2f, 10);
			// Each search starts a fresh Sresult from the intent Search just sent.
			r = Robolectric.buildActivity(Sresult.class, Host.Next(c.get())).setup();
			assertEquals(w.equals("عِلْمِ") ? asList() : asList(ContentsTest.C1 + " > " + ContentsTest.S2), ContentsTest.Texts(Host.Holder(r.get()).getChildAt(1)));
			r.destroy();
		}
		c.destroy();
	}
}
