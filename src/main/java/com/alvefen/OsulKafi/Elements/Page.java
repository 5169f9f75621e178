/*
 * Each page is an Activity whose content is one AbsoluteLayout. Surface fills the screen at the
 * bottom, controls and popups are stacked above it, and Surface redraws itself every frame through
 * DrawBg. Touches on Surface go through a GestureDetector into the Down, SingleTapUp, Scroll and
 * Fling hooks, with Up and Cancel taken from the raw events; subclasses override only the hooks
 * they need. The static Front lets a page that comes back learn which page was last in front,
 * through ReturnedToPage.
 */
package com.alvefen.OsulKafi.Elements;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.alvefen.OsulKafi.CustomResourceManager;
import com.alvefen.OsulKafi.DataManager;
import com.alvefen.OsulKafi.GPainterManager;
import com.alvefen.OsulKafi.MainPage;
import com.alvefen.OsulKafi.R;

import java.util.Arrays;

/**
 * Base of every page: one full-size view draws the page through DrawBg on every frame and turns its
 * touches into the Down/Up/SingleTapUp/Scroll/Fling/Cancel hooks. Controls are placed over it in
 * HolderFullLayout, in page coordinates scaled by gv.
 */
public class Page extends Activity {
	protected float DefPadding;
	protected AbsoluteLayout HolderFullLayout;
	View Surface;
	LinearLayout ScrollList;
	Popup CurPopup;
	Paint[] Paints = new Paint[10];
	String[] TitleBuffer;
	/**
	 * Empty until DrawTitleBar runs, so taps made before the first title bar is drawn fall through
	 * SingleTapUp.
	 */
	RectF[] TitleBoxes = new RectF[0];
	/**
	 * Set by SwitchLockPage and cleared in onResume, so the lock lasts until this page is in front
	 * again.
	 */
	boolean SwitchLocked = false;
	/**
	 * The paints of the base page, the title bar and its titles, made once in onCreate.
	 */
	Paint FrameP = new Paint(), BarP = new Paint(), TitleP = new Paint();
	/**
	 * The page that was last in front; a page coming back reads it as the page that was closed.
	 */
	static Page Front;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The default inset, also used on each side of the scroll list.
		DefPadding = gv(20);
		FrameP.setColor(0xfffffaf0);
		BarP.setColor(0xff6b4a1c);
		TitleP.setAntiAlias(true);
		TitleP.setColor(0xfffdf3dc);
		TitleP.setTypeface(CustomResourceManager.GetUIFont(this, Typeface.BOLD));
		GPainterManager.FitTextH(gv(42), TitleP);
		HolderFullLayout = new AbsoluteLayout(this);
		Surface = new View(this) {
			@Override
			protected void onDraw(Canvas c) {
				// The saved count is restored whatever DrawBg left on the stack, and the next frame
				// is asked for at once.
				int sc = c.save();
				DrawBg(c);
				c.restoreToCount(sc);
				invalidate();
			}
		};
		final GestureDetector gd = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return Down(e.getX(), e.getY());
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return SingleTapUp(e.getX(), e.getY());
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// e1 can be null when the gesture's first event is missing; the current point is
				// then used as the start point.
				return Scroll(e1 == null ? e2.getX() : e1.getX(), e1 == null ? e2.getY() : e1.getY(), e2.getX(), e2.getY(), dx, dy);
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				return Fling(e1 == null ? e2.getX() : e1.getX(), e1 == null ? e2.getY() : e1.getY(), e2.getX(), e2.getY(), vx, vy);
			}
		});
		Surface.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				gd.onTouchEvent(e);
				// The detector sees every event first; Up and Cancel are called separately because
				// the gesture listener has no hook for them.
				if (e.getAction() == MotionEvent.ACTION_UP)
					Up(e.getX(), e.getY());
				else if (e.getAction() == MotionEvent.ACTION_CANCEL)
					Cancel();
				// Every event is consumed, so the whole gesture reaches this view.
				return true;
			}
		});
		// Surface is sized to the screen when the page is created; nothing here resizes it later.
		HolderFullLayout.addView(Surface, new AbsoluteLayout.LayoutParams(PageWidthI(), PageHeightI(), 0, 0));
		setContentView(HolderFullLayout);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SwitchLocked = false;
		// Recorded on each resume so that a page coming back can compare itself with the page that
		// was in front before it.
		Front = this;
	}

	/**
	 * A page that comes back reads the screen's size again: a page above it may have been turned.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		// Forces the next gv or PageWidth call to read the display metrics again.
		CustomResourceManager.W = 0;
		// Front still holds the page that was last in front, the one that was closed or left.
		if (Front != this)
			ReturnedToPage(Front);
	}

	@Override
	protected void onDestroy() {
		EndPage();
		// Cleared only while this page is still the front one, so a page destroyed in the
		// background leaves another page's entry alone.
		if (Front == this)
			Front = null;
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ChnageOrientation(newConfig.orientation);
		SetLsOrientation(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
	}

	@Override
	public void onBackPressed() {
		// Back closes the open popup first; only when no popup is open does it leave the page.
		if (CurPopup != null)
			CurPopup.Close();
		else
			super.onBackPressed();
	}

	protected Context Context() {
		return this;
	}

	protected Activity Activity() {
		return this;
	}

	protected DataManager GetDb() {
		return DataManager.GetData(this);
	}

	protected float gv(float v) {
		return CustomResourceManager.gv(this, v);
	}

	protected int gvI(int v) {
		// Truncates toward zero: on a 1080-wide screen gvI(15) gives 22, from 22.5.
		return (int) gv(v);
	}

	protected float PageWidth() {
		// Reads the size only when W is 0, but also recomputes SampleWidth and sets
		// FarsiConvertor's context on every call.
		CustomResourceManager.initialize(this);
		return CustomResourceManager.W;
	}

	protected float PageHeight() {
		CustomResourceManager.initialize(this);
		return CustomResourceManager.H;
	}

	protected int PageWidthI() {
		return (int) PageWidth();
	}

	protected int PageHeightI() {
		return (int) PageHeight();
	}

	protected int getWidth() {
		return PageWidthI();
	}

	protected int getHeight() {
		return PageHeightI();
	}

	protected Rect GetBasePageKadrFull() {
		return new Rect(gvI(15), gvI(15), PageWidthI() - gvI(15), PageHeightI() - gvI(15));
	}

	/**
	 * The content frame below the title bar, which takes gv(90) under the frame's top.
	 */
	protected Rect GetBasePageKadrNoTitle() {
		// The top of 115 is the frame's 15 plus 100, so the content starts gv(10) below the bar.
		return new Rect(gvI(15), gvI(115), PageWidthI() - gvI(15), PageHeightI() - gvI(15));
	}

	protected Bitmap GetFitImage(String name) {
		return CustomResourceManager.GetFitImage(this, name);
	}

	protected String gr(int id) {
		return getString(id);
	}

	protected String[] gar(int id) {
		return getResources().getStringArray(id);
	}

	protected int GetI(String key) {
		// Booleans read as 1 or 0; a missing key, missing extras or any other type gives 0.
		Object o = getIntent().getExtras() == null ? null : getIntent().getExtras().get(key);
		if (o instanceof Boolean)
			return (Boolean) o ? 1 : 0;
		return o instanceof Integer ? (Integer) o : 0;
	}

	protected String GetS(String key) {
		return getIntent().getStringExtra(key);
	}

	protected Intent GetIntent(Class<?> c) {
		return new Intent(this, c);
	}

	protected void SetPage(Class<?> c) {
		startActivity(GetIntent(c));
	}

	/**
	 * Brings the given page to the front, closing the pages above it and this one.
	 */
	protected void Propagate(Class<?> c) {
		Intent I = GetIntent(c);
		// SINGLE_TOP with CLEAR_TOP keeps an existing instance of c and hands it the intent
		// through onNewIntent instead of creating it again.
		I.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(I);
		finish();
	}

	protected boolean isSwitchLocked() {
		return SwitchLocked;
	}

	protected void SwitchLockPage() {
		SwitchLocked = true;
	}

	protected void ShowMessage(String title, String msg) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(msg).setPositiveButton("تایید", null).show();
	}

	protected void ShowToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Shows help topic n once: the first time its page opens.
	 */
	protected void SetupHelp(int n) {
		// getIdentifier gives 0 when there is no string named "help" plus n, so a page without a
		// topic shows nothing.
		int id = getResources().getIdentifier("help" + n, "string", getPackageName());
		if (id != 0 && GetDb().getVali(DataManager.Setting_Help + n) == 0) {
			// The flag is written before the dialog is shown, so the topic is not shown again even
			// if the page closes at once.
			GetDb().setVal(DataManager.Setting_Help + n, "1");
			ShowMessage(gr(R.string.help), gr(id));
		}
	}

	void ShowPopup(Popup P) {
		// Only one popup at a time: a new one first closes the old one.
		if (CurPopup != null)
			CurPopup.Close();
		CurPopup = P;
		HolderFullLayout.addView(P, new AbsoluteLayout.LayoutParams(PageWidthI(), PageHeightI(), 0, 0));
	}

	protected Paint GetPaint(int i) {
		// Each paint is made on first use and passed once to SetupPaint; i must be 0 to 9.
		if (Paints[i] == null) {
			Paints[i] = new Paint();
			Paints[i].setAntiAlias(true);
			SetupPaint(i, Paints[i]);
		}
		return Paints[i];
	}

	protected void SetupPaint(int i, Paint P) {
	}

	protected float Cen(Paint P, float h) {
		return CustomResourceManager.Cen(P, h);
	}

	/**
	 * x, y, w, h are in content-frame coordinates; returns the y just below the control.
	 */
	protected float AddControl(View v, float x, float y, float w, float h) {
		Rect K = GetBasePageKadrNoTitle();
		// Offsets by the content frame's corner: on a 1080-wide screen, x = 0 lands at gvI(15) =
		// 22 px.
		HolderFullLayout.addView(v, new AbsoluteLayout.LayoutParams((int) w, (int) h, (int) (K.left + x), (int) (K.top + y)));
		// Returning the bottom edge lets callers stack controls by feeding the result back in as
		// the next y.
		return y + h;
	}

	protected void AddControltoFullLayout(View v, float x, float y, float w, float h) {
		HolderFullLayout.addView(v, new AbsoluteLayout.LayoutParams((int) w, (int) h, (int) x, (int) y));
	}

	/**
	 * Adds a gap to the page's vertical scroll list.
	 */
	protected void AddToScroll() {
		AddToScroll(new View(this), gv(20));
	}

	protected void AddToScroll(View v) {
		// A PageElement reports its own height; any other view gets gv(100).
		AddToScroll(v, v instanceof PageElement ? ((PageElement) v).getAffectiveHeight() : gv(100));
	}

	private void AddToScroll(View v, float h) {
		// The scroll list is built on the first call and placed in the content frame, with
		// DefPadding on each side and the frame's full height.
		if (ScrollList == null) {
			ScrollList = new LinearLayout(this);
			ScrollList.setOrientation(LinearLayout.VERTICAL);
			ScrollView S = new ScrollView(this);
			S.addView(ScrollList);
			Rect K = GetBasePageKadrNoTitle();
			AddControl(S, DefPadding, 0, K.width() - DefPadding * 2, K.height());
		}
		// Each entry fills the list's width at a fixed height; later entries stack below it.
		ScrollList.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) h));
	}

	protected void DrawBg(Canvas c) {
	}

	protected void DrawBasePage(Canvas c) {
		c.drawColor(0xfff4ead5);
		c.drawRect(GetBasePageKadrNoTitle(), FrameP);
	}

	protected void DrawCenter(Canvas c, Bitmap B, float cx, float cy) {
		c.drawBitmap(B, cx - B.getWidth() / 2f, cy - B.getHeight() / 2f, null);
	}

	/**
	 * Draws the titles right to left in the bar above the content frame, separated by arrows.
	 * Their boxes are kept for the taps that reach DoNavigation.
	 */
	protected void DrawTitleBar(Canvas c, String[] T) {
		Rect K = GetBasePageKadrFull();
		float top = K.top, h = gv(90);
		c.drawRect(K.left, top, K.right, top + h, BarP);
		Paint P = TitleP;
		// The boxes are measured again only when the titles change in content, not on every frame;
		// ClearTitleBuffer forces a new measure.
		if (!Arrays.equals(TitleBuffer, T)) {
			TitleBuffer = T;
			TitleBoxes = new RectF[T.length];
			// Titles are laid out from the right edge leftwards, each followed by a gap the width
			// of " > ". With r = 1000, widths 200 and 150 and a gap of 40, box 0 runs from 800 to
			// 1000 and box 1 from 610 to 760.
			float r = K.right - gv(20), gap = P.measureText(" > ");
			for (int i = 0; i < T.length; i++) {
				float w = P.measureText(T[i]);
				TitleBoxes[i] = new RectF(r - w, top, r, top + h);
				r -= w + gap;
			}
		}
		for (int i = 0; i < TitleBoxes.length; i++) {
			c.drawText(TitleBuffer[i], TitleBoxes[i].left, top + Cen(P, h), P);
			if (i > 0)
				c.drawText(" < ", TitleBoxes[i].right, top + Cen(P, h), P);
		}
	}

	protected void ClearTitleBuffer() {
		TitleBuffer = null;
	}

	/**
	 * A tap on a title of the title bar goes to DoNavigation with its index.
	 */
	protected boolean SingleTapUp(float x, float y) {
		// The first box that holds the tap wins; the boxes span the bar's full height.
		for (int i = 0; i < TitleBoxes.length; i++)
			if (TitleBoxes[i].contains(x, y)) {
				DoNavigation(i);
				return true;
			}
		return false;
	}

	/**
	 * Title 0 is the application: it goes back to the main menu, unless the page has already gone
	 * elsewhere.
	 */
	protected void DoNavigation(int v) {
		// Any other index does nothing here.
		if (v == 0 && !isFinishing())
			Propagate(MainPage.class);
	}

	protected boolean Down(float x, float y) {
		return true;
	}

	protected boolean Up(float x, float y) {
		return true;
	}

	protected boolean Scroll(float Prex, float Prey, float Curx, float Cury, float dx, float dy) {
		return true;
	}

	protected boolean Fling(float Prex, float Prey, float Curx, float Cury, float velx, float vely) {
		return true;
	}

	protected void Cancel() {
	}

	protected void ReturnedToPage(Page pg) {
	}

	protected void EndPage() {
	}

	protected void SetLsOrientation(boolean Landscaped) {
	}

	protected void ChnageOrientation(int newor) {
	}
}
