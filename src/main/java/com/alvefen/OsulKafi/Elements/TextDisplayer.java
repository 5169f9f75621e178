/*
 * Pages are made on demand by GetPage and kept in Pages until Open clears them; CurrentPage, with
 * its own TopLine and TopOffset, is the whole scroll state. Drags, flings and auto-scroll all end
 * in Move. PageAt turns a view y into a page and leaves the y inside that page in the shared field
 * HitY, so callers read HitY right after it. Fling and auto-scroll share one Ticker that reposts
 * itself every 20 ms while either is active.
 */
package com.alvefen.OsulKafi.Elements;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.EditText;

import com.alvefen.OsulKafi.CustomResourceManager;
import com.alvefen.OsulKafi.DataManager;
import com.alvefen.OsulKafi.FullScreen;
import com.alvefen.OsulKafi.Elements.TextElements.LineBase;
import com.alvefen.OsulKafi.Elements.TextElements.TPageBase;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Scrolling text view. Its pages (sections, made by GeneratePage) are drawn from the current page's
 * top line down and run on into the next ones; the owning page's title bar sits at its top. Drag and
 * fling scroll, a tap on a word shows its meaning, a long press lists the reader's actions. The
 * plain form shows one given text.
 */
public class TextDisplayer extends BaseText {
	/**
	 * The owner hears when the page at the top changes and of events such as auto-scroll stopping.
	 */
	public interface Provider {
		void Event(int eventId);

		void PageChanged(int newPage);
	}

	/**
	 * The text colours of R.array.colors, the margins of R.array.margins and the auto-scroll steps of
	 * R.array.speeds (design px per 20 ms), in the same order.
	 */
	static int[] Colors = { 0xff000000, 0xff5d3a1a, 0xff1a237e, 0xff1b5e20 };
	static float[] Margins = { 35, 55, 80 }, Speeds = { 0.5f, 1, 2 };

	public boolean FullText = false;
	public float TopPadding, BottonPadding;
	boolean Nighmode = false;
	Page Pg;
	TPageBase CurrentPage;
	Provider Pv;
	String Text, Srch;
	boolean Ein, Auto;
	int Width, StartPage, StartWord, TextColor;
	float Speed, Fling, HitY;
	String[] Titles;
	/**
	 * Keyed by page number; a page with no text is kept too, with Availabel false, so it is not
	 * laid out again on every lookup.
	 */
	HashMap<Integer, TPageBase> Pages = new HashMap<Integer, TPageBase>();
	Runnable Ticker = new Runnable() {
		@Override
		public void run() {
			Tick();
		}
	};
	GestureDetector Gestures = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			// Touching the text stops a running fling.
			Fling = 0;
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			Tapped(e.getX(), e.getY());
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
			// The detector's dy is the previous y minus the new one, so dragging the finger up
			// gives a positive dy and moves the text on towards later lines.
			Move(dy);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
			// An upward fling has a negative vy, giving a positive Fling in px per second; each
			// Tick moves 0.02 s worth of it.
			Fling = -vy;
			Tick();
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			Actions(e.getX(), e.getY());
		}
	});

	/**
	 * Shows the text laid out in the given width at once, so GetpageHeight is known.
	 */
	public TextDisplayer(Context c, int width, String text) {
		super(c);
		Text = text;
		Width = width;
		TopPadding = BottonPadding = gv(10);
		LoadSettings(true);
		Open(1, 0);
	}

	/**
	 * Nothing is laid out here: the first page is made when the view gets its size.
	 */
	TextDisplayer(Context c, Provider Pv, int Startpage, int startword, String Srchs, boolean Ein, Page pm) {
		super(c);
		this.Pv = Pv;
		StartPage = Startpage;
		StartWord = startword;
		Srch = Srchs;
		this.Ein = Ein;
		Pg = pm;
		TopPadding = BottonPadding = gv(10);
		LoadSettings(false);
	}

	static int Index(int i, int n) {
		// Clamps a stored setting into the array: Index(5, 3) is 2 and Index(-1, 3) is 0, so a bad
		// value picks the nearest entry.
		return Math.max(0, Math.min(i, n - 1));
	}

	/**
	 * Font, colour, size (0, unset, is 3/4 of SampleWidth), margin and speed from the settings;
	 * Simple is the plain form, which leaves the screen alone.
	 */
	void LoadSettings(boolean Simple) {
		DataManager Db = DataManager.GetData(getContext());
		CustomResourceManager.initialize(getContext());
		P = new TextPaint();
		P.setAntiAlias(true);
		P.setTypeface(CustomResourceManager.GetTextFont(getContext()));
		float sz = Db.getValf(DataManager.Setting_FontSize);
		P.setTextSize(sz == 0 ? CustomResourceManager.SampleWidth * 0.75f : sz);
		TextColor = Colors[Index(Db.getVali(DataManager.Setting_FontColor), Colors.length)];
		P.setColor(TextColor);
		// The word gap used by layout and drawing must follow the text size, which is why
		// ResetPage calls LoadSettings before reopening the page.
		space = P.measureText(" ");
		TextPaddings = CustomResourceManager.gv(getContext(), Margins[Index(Db.getVali(DataManager.Setting_TextMargin), Margins.length)]);
		Speed = CustomResourceManager.gv(getContext(), Speeds[Index(Db.getVali(DataManager.Setting_TextSpped), Speeds.length)]);
		if (!Simple)
			setKeepScreenOn(Db.getVali(DataManager.Setting_Roshanmandan) == 1);
	}

	protected void SetupNightmode() {
		P.setColor(Nighmode ? 0xffe8dcc0 : TextColor);
		invalidate();
	}

	public void ToggleNightMode() {
		Nighmode = !Nighmode;
		SetupNightmode();
	}

	TPageBase GeneratePage(int pgnum) {
		return new TPageBase(pgnum, this);
	}

	public String GetPageText(int pid) {
		return pid == 1 ? Text : null;
	}

	String GetSpecialText(int pid, int i) {
		return null;
	}

	String[] GetTitles(int n) {
		return null;
	}

	void ShowMean(int farazid) {
	}

	@Override
	public float getPagewidth() {
		return Width;
	}

	/**
	 * Page n laid out (kept once made), opening at word StartingWord; null when there is no such
	 * page.
	 */
	TPageBase GetPage(int n, int StartingWord) {
		TPageBase p = Pages.get(n);
		// Numbers of 0 and below are never made, which is how Open(0, 0) in Destroy leaves no page
		// at all.
		if (p == null && n > 0) {
			p = GeneratePage(n);
			// The opening word and the search are set before p.Open, which lays the page out.
			p.StartingWord = StartingWord;
			p.SearchedWord = Srch;
			p.SearchEin = Ein;
			p.Open(Pg == null ? null : GetSpecialText(n, 1));
			Pages.put(n, p);
		}
		return p == null || !p.Availabel ? null : p;
	}

	void Open(int page, int word) {
		// Every cached page is dropped, so after a settings change all pages are laid out again
		// with the new paint.
		for (TPageBase p : Pages.values())
			p.Destroy();
		Pages.clear();
		CurrentPage = GetPage(page, word);
		if (Pg != null && CurrentPage != null)
			Titles = GetTitles(page);
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int ow, int oh) {
		super.onSizeChanged(w, h, ow, oh);
		if (Pg != null) {
			Width = w;
			// Width follows the view only in the page form. The first time, the page opens at
			// StartPage and StartWord; later, at the current page and the word count above its top
			// line.
			Open(CurrentPage == null ? StartPage : CurrentPage.Pagenum, CurrentPage == null ? StartWord : GetcurPos());
		}
	}

	/**
	 * The top of the text: below the title bar, when the view has one, and TopPadding.
	 */
	float TextTop() {
		// Pg's frame top plus the 90-unit title bar, moved into this view's coordinates by
		// subtracting getTop.
		return (Pg == null ? 0 : Pg.GetBasePageKadrFull().top + Pg.gv(90) - getTop()) + TopPadding;
	}

	/**
	 * The page at t, given in the current page's coordinates and running on into the pages after
	 * or before it; HitY is set to t in that page's own coordinates.
	 */
	TPageBase PageAt(float t) {
		TPageBase p = CurrentPage, n;
		// With a current page 1000 px high, t = 1200 lands in the next page at 200. With t = -50
		// and a previous page 800 px high, it lands there at 750. With no next page, t stays past
		// the end.
		while (t >= p.Height() && (n = GetPage(p.Pagenum + 1, 0)) != null) {
			t -= p.Height();
			p = n;
		}
		while (t < 0 && (n = GetPage(p.Pagenum - 1, 0)) != null) {
			p = n;
			t += p.Height();
		}
		HitY = Math.max(t, 0);
		return p;
	}

	/**
	 * Scrolls the text d px up (down when negative), on into the next or the previous pages; the
	 * end of the last page does not rise above the bottom: a move up is undone at most as far as
	 * it overshot.
	 */
	void Move(float d) {
		TPageBase p = PageAt(CurrentPage.Top() + d);
		p.SetTop(HitY);
		if (p != CurrentPage) {
			CurrentPage = p;
			Titles = GetTitles(p.Pagenum);
			if (Pv != null)
				Pv.PageChanged(p.Pagenum);
		}
		// rest adds up the text left below the new top, page by page, until it covers h, the
		// height the text may fill.
		float rest = p.Height() - HitY, h = getHeight() - TextTop() - BottonPadding;
		for (TPageBase n = p; rest < h && (n = GetPage(n.Pagenum + 1, 0)) != null;)
			rest += n.Height();
		// A move up that left a gap at the bottom is taken back by the gap, never by more than d:
		// with d = 30, rest = 400 and h = 420 the text goes back 20 px. The recursive call has a
		// negative d, so it stops there.
		if (d > 0 && rest < h)
			Move(Math.max(rest - h, -d));
		invalidate();
	}

	/**
	 * One step of a fling and of auto-scroll, every 20 ms while either runs. Auto-scroll stops
	 * when the text no longer moves.
	 */
	void Tick() {
		removeCallbacks(Ticker);
		if (Fling != 0) {
			Move(Fling * 0.02f);
			// Each step the speed drops by 8 %, and a fling under 50 units per second stops.
			Fling = Math.abs(Fling) < gv(50) ? 0 : Fling * 0.92f;
		}
		if (Auto) {
			TPageBase p = CurrentPage;
			float t = p.Top();
			Move(Speed);
			// Move undoes the step once the last page's end is at the bottom, so staying on the
			// same page without moving means the end is reached.
			if (p == CurrentPage && Math.abs(p.Top() - t) < 0.01f)
				SetAutoScroll(false);
		}
		if (Fling != 0 || Auto)
			postDelayed(Ticker, 20);
	}

	void SetAutoScroll(boolean on) {
		Auto = on;
		if (on)
			Tick();
		else if (Pv != null)
			Pv.Event(DoaTextDisplayer.DoaProvider.AutoScrollDisabled);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (CurrentPage != null)
			Gestures.onTouchEvent(e);
		return true;
	}

	/**
	 * A tap in the title bar goes to the page as if on its own bar; a tap on an Arabic word shows
	 * its paragraph's meaning, in the page the word belongs to.
	 */
	void Tapped(float x, float y) {
		// Above the text's top padding lies the title bar, whose owner works in its own
		// coordinates, hence the view's left and top added.
		if (Pg != null && y < TextTop() - TopPadding)
			Pg.SingleTapUp(x + getLeft(), y + getTop());
		else {
			TPageBase Top = CurrentPage;
			// CurrentPage holds the tapped page only while FarazAt runs and is then put back, so a
			// tap never changes the top page.
			CurrentPage = PageAt(Top.Top() + y - TextTop());
			int f = CurrentPage.FarazAt(x, HitY);
			if (f > 0)
				ShowMean(f);
			CurrentPage = Top;
		}
	}

	/**
	 * The reader's actions for the line pressed: note, favourite, night mode, auto-scroll and,
	 * unless already there, full screen.
	 */
	void Actions(float x, float y) {
		if (Pg == null)
			return;
		final TPageBase p = PageAt(CurrentPage.Top() + y - TextTop());
		final LineBase L = p.FindLine(HitY);
		final DataManager Db = DataManager.GetData(getContext());
		final boolean Fav = Db.isFavorites(p.Pagenum);
		String[] Items = { "افزودن یادداشت", Fav ? "حذف از علاقه مندی ها" : "افزودن به علاقه مندی ها", Nighmode ? "حالت روز" : "حالت شب",
				Auto ? "توقف حرکت خودکار" : "حرکت خودکار", "تمام صفحه" };
		// With FullText set the list is cut to four items, so index 4, full screen, is never
		// chosen there.
		new AlertDialog.Builder(getContext()).setItems(FullText ? Arrays.copyOf(Items, 4) : Items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int i) {
				// Full screen opens at the current page and the word count above its top line, not
				// at the pressed line.
				if (i == 0)
					AddNote(p, L);
				else if (i == 1 && Fav)
					Db.RemoveFavorites(p.Pagenum);
				else if (i == 1)
					Db.AddFavorites(p.Pagenum);
				else if (i == 2)
					ToggleNightMode();
				else if (i == 3)
					SetAutoScroll(!Auto);
				else
					getContext().startActivity(new Intent(getContext(), FullScreen.class).putExtra("secid", CurrentPage.Pagenum).putExtra("startingword", GetcurPos()));
			}
		}).show();
	}

	/**
	 * Asks for a note and stores it with the line's section, first word and text.
	 */
	void AddNote(final TPageBase p, final LineBase L) {
		final EditText E = new EditText(getContext());
		new AlertDialog.Builder(getContext()).setTitle("یادداشت").setView(E).setNegativeButton("انصراف", null)
				.setPositiveButton("ثبت", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int i) {
						// L.GetText(0, Width) covers the whole width, so it takes every word of
						// the line as last drawn.
						DataManager.GetData(getContext()).AddNote(p.Pagenum, p.WordsBefore(L), L.GetText(0, Width), E.getText().toString());
					}
				}).show();
	}

	@Override
	protected void onDraw(Canvas c) {
		// Night mode, or the plain form, paints its own background; otherwise the owning page's
		// background shows through.
		if (Nighmode || Pg == null)
			c.drawColor(Nighmode ? 0xff1b2233 : 0xfffffaf0);
		if (CurrentPage == null)
			return;
		float y = TextTop(), from = CurrentPage.Top();
		// Later pages are drawn from their own top (from = 0), each starting where Draw left y,
		// until the view's bottom is passed.
		for (TPageBase p = CurrentPage; p != null && y < getHeight(); p = GetPage(p.Pagenum + 1, 0), from = 0)
			y = p.Draw(c, from, y, getHeight());
		if (Pg != null) {
			c.save();
			// The title bar is drawn in Pg's coordinates, so the canvas is moved back by this
			// view's position.
			c.translate(-getLeft(), -getTop());
			Pg.DrawTitleBar(c, Titles);
			c.restore();
		}
	}

	float GetpageHeight() {
		return TopPadding + (CurrentPage == null ? 0 : CurrentPage.Height()) + BottonPadding;
	}

	/**
	 * The count of words above the top line of the current page.
	 */
	public int GetcurPos() {
		return CurrentPage.WordsBefore(CurrentPage.TopLine);
	}

	public void ResetPage() {
		LoadSettings(Pg == null);
		SetupNightmode();
		if (CurrentPage != null)
			Open(CurrentPage.Pagenum, GetcurPos());
	}

	public void SavePos() {
		// Page and word are packed into one number: page 12 at word 345 is stored as 12000345.
		DataManager.GetData(getContext()).setVal(DataManager.Setting_LastAccessPage, "" + (CurrentPage.Pagenum * 1000000L + GetcurPos()));
	}

	@Override
	public void Destroy() {
		removeCallbacks(Ticker);
		Auto = false;
		// Page 0 is never made, so afterwards there is no current page and drawing and touches do
		// nothing.
		Open(0, 0);
	}
}
