/*
 * Robolectric tests of the reading screens. Each test builds an activity from an intent and the
 * stored settings, then draws its text view onto a Rec, which records every drawn string with its
 * place, size and colour. The tests then check words, colours, line positions, scroll positions
 * and the stored last-access value. Settings are written through Set before Open, so the activity
 * sees them when it is set up. Run keeps every controller in Opened, and Close, which runs after
 * each test, destroys them and puts the changed settings back to 0.
 */
package com.alvefen.OsulKafi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alvefen.OsulKafi.Elements.DoaTextDisplayer;
import com.alvefen.OsulKafi.Elements.TextElements.LineBase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Native graphics make Paint.measureText and the drawn positions real, and the width, margin and
 * line checks rely on them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderTest {
	/**
	 * The texts a view draws, in order, with the x of each one's left and right ends and its
	 * baseline y.
	 */
	static class Rec extends Canvas {
		/**
		 * Strings in the order they are drawn; At and Color hold the matching entries at the same
		 * index.
		 */
		List<String> T = new ArrayList<String>();
		List<float[]> At = new ArrayList<float[]>();
		List<Integer> Color = new ArrayList<Integer>();

		Rec(View v) {
			// The view must already be laid out, since a zero width or height makes createBitmap
			// throw, so a Rec is only made after setup.
			super(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888));
			// Drawing in the constructor means the lists are complete once the Rec exists; only
			// this drawText overload is recorded.
			v.draw(this);
		}

		@Override
		public void drawText(String t, float x, float y, Paint p) {
			T.add(t);
			// Each entry is x, x plus the measured width, the baseline y and the text size; the
			// settings test reads index 3 as the font size.
			At.add(new float[] { x, x + p.measureText(t), y, p.getTextSize() });
			Color.add(p.getColor());
		}

		float[] Of(String t) {
			// The first match wins; a string that was never drawn gives index -1, and get then
			// throws, which fails the test.
			return At.get(T.indexOf(t));
		}
	}

	/**
	 * Run fills this so that Close can destroy whatever a test opened; the FullScreen test builds
	 * its controller directly and destroys it itself.
	 */
	List<ActivityController<?>> Opened = new ArrayList<ActivityController<?>>();

	<T extends Activity> ActivityController<T> Run(Class<T> c, Intent i) {
		ActivityController<T> a = Robolectric.buildActivity(c, i).setup();
		Opened.add(a);
		return a;
	}

	TextPage Open(int page, int word, String srch, int ein) {
		// A null search word means no search; Ein is passed as 0 or 1, and the exact-search test
		// passes 1.
		return Run(TextPage.class, new Intent().putExtra("FirstPagenum", page).putExtra("startword", word).putExtra("Srch", srch).putExtra("Ein", ein)).get();
	}

	static DataManager Db() {
		return DataManager.GetData(RuntimeEnvironment.getApplication());
	}

	static void Set(int k, Object v) {
		Db().setVal(k, "" + v);
	}

	static DoaTextDisplayer Td(Activity a) {
		// The holder's child at index 1 is taken as the text view; a different child order makes
		// the cast fail.
		return (DoaTextDisplayer) Host.Holder(a).getChildAt(1);
	}

	static void Pick(View v, float[] at, int item) {
		// Presses 5 px in from the word's right end and 5 px above its baseline, so inside the
		// word, then picks an item of the menu dialog; idling runs whatever the pick posts to the
		// main looper.
		Host.LongPress(v, at[1] - 5, at[2] - 5);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void Close() {
		for (ActivityController<?> a : Opened)
			a.pause().stop().destroy();
		// These are the settings the tests change, put back to 0 so the next test starts from 0.
		for (int k : new int[] { DataManager.Setting_MeanMethod, DataManager.Setting_FontSize, DataManager.Setting_FontColor, DataManager.Setting_TextMargin, DataManager.Setting_Roshanmandan })
			Set(k, 0);
		CustomResourceManager.W = 0;
	}

	@Test
	public void ReaderShowsTheSectionInEachMeaningMethod() {
		for (int m = 0; m < 3; m++) {
			Set(DataManager.Setting_MeanMethod, m);
			Rec r = new Rec(Td(Open(1, 0, null, 0)));
			// A vowelled word is drawn twice, first its diacritics and then its letters, so the
			// string at ar + 1 is the same word without diacritics.
			int ar = r.T.indexOf("اَلْعِلْمُ"), mean = r.T.indexOf("دانش");
			assertEquals("فَضْلُ", r.T.get(0));
			// Diacritics in the erab colour, the letters over them in the text colour.
			assertEquals(0xffd10000, (int) r.Color.get(ar));
			assertEquals("العلم", r.T.get(ar + 1));
			assertEquals(0xff000000, (int) r.Color.get(ar + 1));
			// Meanings under each line, after each paragraph, or after all the text.
			int after = r.T.indexOf(m == 0 ? "صَادِقاً" : m == 1 ? "مَنْ" : "جَسَدُهُ"), before = r.T.indexOf(m == 1 ? "الظُّلُمَاتِ" : "اَلْعِلْمُ");
			assertTrue(m + ": " + r.T, 0 <= before && before < Math.min(mean, after) && (m == 2) == (after < mean));
		}
	}

	@Test
	public void ScrollingGoesOnAndLastAccessReopensThere() throws Exception {
		TextPage a = Open(1, 0, null, 0);
		for (int i = 0; i < 2; i++)
			Host.Drag(Td(a), 100, 420, 120, false);
		a.onBackPressed();
		// The value packs page and position as page * 1000000 + position, e.g. 2000037 for
		// position 37 on page 2; two 300 px drags carried the reader from page 1 into page 2.
		long la = Db().getVall(DataManager.Setting_LastAccessPage);
		assertEquals(2, la / 1000000);
		assertTrue(la % 1000000 > 0);
		MainPage m = Run(MainPage.class, new Intent()).get();
		m.DoAction(3);
		// Host.Next gives the intent that DoAction(3) sent, and that intent is run here to reopen
		// the reader.
		TextPage b = (TextPage) Run(TextPage.class, Host.Next(m)).get();
		assertEquals(la % 1000000, Td(b).GetcurPos());
		b.onBackPressed();
		// Going back without scrolling stores the same value again.
		assertEquals(la, Db().getVall(DataManager.Setting_LastAccessPage));
	}

	@Test
	public void FromSearchTheWordIsOnTopAndATapShowsItsMeaning() {
		TextPage a = Open(3, 0, "الْعَاقِلُ", 0);
		Rec r = new Rec(Td(a));
		// The searched word opens as the first drawn string, and drawing it sets ColoredRedP.
		assertEquals("اَلْعَاقِلُ", r.T.get(0));
		assertNotNull(LineBase.ColoredRedP);
		Host.Tap(Td(a), r.At.get(0)[1] - 5, r.At.get(0)[2] - 5);
		// A tap inside the word adds a view as the holder's third child; the nested first child of
		// that view draws the meaning.
		View t = ((ViewGroup) ((ViewGroup) Host.Holder(a).getChildAt(2)).getChildAt(0)).getChildAt(0);
		assertTrue(new Rec(t).T.contains("نگرد"));
		a.onBackPressed();
		// Back first removes that view, leaving two children, instead of finishing the activity.
		assertEquals(2, Host.Holder(a).getChildCount());
		assertFalse(a.isFinishing());
		// A tap on the chapter title in the bar goes back to the contents.
		float[] at = r.Of("بَابُ الْعَقْلِ");
		// The title's recorded place is shifted by the text view's left and top to get the tap
		// point.
		Host.Tap(Td(a), at[0] + 5 - Td(a).getLeft(), at[2] - 5 - Td(a).getTop());
		assertEquals(booktree.class.getName(), Host.Next(a).getComponent().getClassName());
	}

	@Test
	public void SettingsChangeTheLayoutOnReturn() {
		// Only FirstPagenum is passed, so the other extras take their defaults.
		ActivityController<TextPage> c = Run(TextPage.class, new Intent().putExtra("FirstPagenum", 1));
		Rec r1 = new Rec(Td(c.get()));
		// The activity is paused and stopped, then restarted below: the new settings must take
		// effect on return, without a new create.
		c.pause().stop();
		Set(DataManager.Setting_FontSize, 15);
		Set(DataManager.Setting_FontColor, 2);
		Set(DataManager.Setting_TextMargin, 2);
		Set(DataManager.Setting_Roshanmandan, 1);
		c.restart().start().resume();
		Rec r2 = new Rec(Td(c.get()));
		float[] w1 = r1.Of("العلم"), w2 = r2.Of("العلم");
		assertEquals(15, w2[3], 0);
		assertEquals(0xff1a237e, (int) r2.Color.get(r2.T.indexOf("العلم")));
		// With margin setting 2, the word's right end moves left by gv(c, 45) pixels, within 1 px.
		assertEquals(CustomResourceManager.gv(c.get(), 45), w1[1] - w2[1], 1);
		assertTrue(r2.T.size() > r1.T.size());
		// The Roshanmandan setting of 1 shows up as keep-screen-on.
		assertTrue(Td(c.get()).getKeepScreenOn());
	}

	@Test
	public void FullScreenOpensAtTheWordAndLandscapeTurnsNightOn() {
		// Built without Run, so Close never sees it; it is destroyed at the end of this test.
		ActivityController<FullScreen> c = Robolectric.buildActivity(FullScreen.class, new Intent().putExtra("secid", 5).putExtra("startingword", 6)).setup();
		assertEquals("اَلصَّبْرُ", new Rec(Td(c.get())).T.get(0));
		RuntimeEnvironment.setQualifiers("+land");
		// The new landscape configuration is passed to the activity; it keeps the first word on
		// top and changes the paint colour checked below.
		c.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
		shadowOf(Looper.getMainLooper()).idle();
		DoaTextDisplayer t = Td(c.get());
		assertEquals("اَلصَّبْرُ", new Rec(t).T.get(0));
		assertEquals(0xffe8dcc0, t.P.getColor());
		c.pause().stop().destroy();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, c.get().getRequestedOrientation());
	}

	@Test
	public void LongPressActionsStoreAndScroll() {
		TextPage a = Open(2, 0, null, 0);
		View td = Td(a);
		float[] at = new Rec(td).Of("اُطْلُبِ");
		// Item 1 adds the section to favourites, item 0 opens a note dialog, item 3 starts a
		// scroll and item 4 opens full screen.
		Pick(td, at, 1);
		assertTrue(Db().isFavorites(2));
		Pick(td, at, 0);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(d).getView()).setText("یادداشت");
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The columns read are 2, the paragraph text starting at the pressed word; 3, the note;
		// and 6, the section.
		Cursor n = Db().getNotes();
		assertTrue(n.moveToLast());
		assertEquals("یادداشت", n.getString(3));
		assertTrue(n.getString(2).startsWith("اُطْلُبِ الْعِلْمَ"));
		assertEquals(2, n.getInt(6));
		Pick(td, at, 3);
		// Ten seconds of looper time let the scroll move the position off 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertTrue(Td(a).GetcurPos() > 0);
		Pick(td, at, 4);
		Intent i = Host.Next(a);
		assertEquals(FullScreen.class.getName(), i.getComponent().getClassName());
		assertEquals(2, i.getIntExtra("secid", 0));
		// Full screen opens the same section at the reader's current position.
		assertEquals(Td(a).GetcurPos(), i.getIntExtra("startingword", -1));
	}

	@Test
	public void PlainTextWrapsInsideTheMarginsAndBreaksAtReturns() {
		// The \r splits the body; the words before it are enough to wrap at least once.
		Db().AddMessage(1, "عنوان", "1403/01/01", "یک دو سه چهار پنج شش هفت هشت نه ده یازده دوازده\rپایان");
		View t = Host.Holder(Run(MessagePage.class, new Intent().putExtra("Messageid", 1)).get()).getChildAt(1);
		Rec r = new Rec(t);
		// The first word is drawn at the right, so its right end marks the right margin, and pad
		// is the space to its right; every word must start at least that far from the left edge,
		// so both margins match within half a pixel.
		float right = r.Of("یک")[1], pad = t.getWidth() - right;
		List<Float> Lines = new ArrayList<Float>();
		for (float[] w : r.At) {
			assertTrue(w[0] >= pad - 0.5f);
			// A new baseline means a new line, and the first word drawn on it must end at the
			// right margin.
			if (!Lines.contains(w[2])) {
				Lines.add(w[2]);
				assertEquals(right, w[1], 0.5f);
			}
		}
		// More than two lines means the text before the return wrapped, and پایان then starts a
		// line of its own.
		assertTrue(Lines.size() > 2);
		assertEquals(Lines.get(Lines.size() - 1), r.Of("پایان")[2], 0);
		assertTrue(r.Of("دوازده")[2] < r.Of("پایان")[2]);
	}

	@Test
	public void OpensAtTheLineOfTheWordInEachMeaningMethod() {
		// Meaning lines count no words in method 0, and their words in the others.
		int[] at = { 6, 8, 6 };
		for (int m = 0; m < 3; m++) {
			Set(DataManager.Setting_MeanMethod, m);
			// Opening at word 9 gives the position where its line starts, which differs by method.
			assertEquals(at[m], Td(Open(1, 9, null, 0)).GetcurPos());
		}
	}

	@Test
	public void AtTheEndOfTheBookTheTextStopsAndScrollingUpGoesBack() {
		// The last section leaves room below its end: a drag or a fling forward leaves it where it opened.
		TextPage a = Open(7, 0, null, 0);
		View td = Td(a);
		// The last word's baseline sits well above the bottom edge.
		float y = new Rec(td).Of("رسد")[2];
		assertTrue(y < td.getHeight() * 0.9f);
		Host.Drag(td, 100, 420, 220, false);
		// A drag and then a fling, which the final true marks, must both leave the last section
		// where it opened.
		Host.Drag(td, 100, 420, 60, true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(0, Td(a).GetcurPos());
		assertEquals(y, new Rec(td).Of("رسد")[2], 0.5f);
		// A drag down from the top goes back to the previous section, which SavePos stores as page
		// 6.
		Host.Drag(td, 100, 60, 420, false);
		Td(a).SavePos();
		assertEquals(6, Db().getVall(DataManager.Setting_LastAccessPage) / 1000000);
		// Back from the end, a fling forward stops with the end at the bottom.
		Host.Drag(td, 100, 420, 60, true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		y = new Rec(td).Of("رسد")[2];
		// The fling stops with the last word's baseline between 90% of the height and the bottom
		// edge.
		assertTrue(y < td.getHeight() && y > td.getHeight() * 0.9f);
	}

	@Test
	public void ExactSearchMarksOnlyTheWordAsWritten() {
		// The Rec is made only so that the view draws, because the mark is set while drawing; with
		// Ein 1, the word without diacritics marks nothing.
		new Rec(Td(Open(3, 0, "العاقل", 1)));
		assertNull(LineBase.ColoredRedP);
		assertEquals("اَلْعَاقِلُ", new Rec(Td(Open(3, 0, "اَلْعَاقِلُ", 1))).T.get(0));
		assertNotNull(LineBase.ColoredRedP);
	}

	@Test
	public void AMeaningWordWiderThanTheLineStandsOnALineOfItsOwn() {
		// The word has no spaces, so it can't be broken, and four copies make it wider than the
		// view.
		String w = "میوه‌شکیبایی‌شیرین‌است‌هرچند‌مزه‌اش‌تلخ‌باشد".repeat(4);
		// Stores it as the meaning of paragraph 1 of section 7, followed by one short word to
		// compare line positions with.
		Db().getWritableDatabase().execSQL("UPDATE paragraphs SET mean = ? WHERE section = 7 AND farazid = 1", new Object[] { w + " پایان" });
		View td = Td(Open(7, 0, null, 0));
		Rec r = new Rec(td);
		assertTrue(r.Of(w)[1] - r.Of(w)[0] > td.getWidth());
		assertTrue(r.Of(w)[2] < r.Of("پایان")[2]);
	}
}
