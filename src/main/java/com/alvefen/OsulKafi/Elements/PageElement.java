/*
 * The view's own GestureDetector handles down and tap, while onTouchEvent passes ACTION_UP to onUp
 * and ACTION_CANCEL to onCancel. Each default hook only invalidates, so a subclass that overrides
 * a hook and calls super is still redrawn with its new state. gv and TitlePaint scale from the
 * same design width as the page, so controls match its sizes.
 */
package com.alvefen.OsulKafi.Elements;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.alvefen.OsulKafi.CustomResourceManager;
import com.alvefen.OsulKafi.GPainterManager;

/**
 * A control drawn by its own code. Its touches come to onDown, onSingleTapUp, onUp and onCancel;
 * sizes are design values scaled by gv like the page's.
 */
public class PageElement extends View {
	private GestureDetector Gd;

	PageElement(Context c) {
		super(c);
		Gd = new GestureDetector(c, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return PageElement.this.onDown(e);
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return PageElement.this.onSingleTapUp(e);
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// The detector runs first, so on a tap onSingleTapUp comes before onUp.
		Gd.onTouchEvent(e);
		if (e.getAction() == MotionEvent.ACTION_UP)
			onUp(e);
		else if (e.getAction() == MotionEvent.ACTION_CANCEL)
			onCancel();
		// Every event is consumed, so the view keeps the whole gesture.
		return true;
	}

	boolean onDown(MotionEvent me) {
		invalidate();
		return true;
	}

	boolean onSingleTapUp(MotionEvent me) {
		invalidate();
		return true;
	}

	boolean onUp(MotionEvent me) {
		invalidate();
		return true;
	}

	void onCancel() {
		invalidate();
	}

	/**
	 * The height the control takes in a page's scroll list.
	 */
	float getAffectiveHeight() {
		// A default row of gv(100), unless a subclass overrides it.
		return gv(100);
	}

	/**
	 * gv and gvI both truncate the scaled value to an int; they differ only in whether they take
	 * an int or a float.
	 */
	int gv(int v) {
		return (int) CustomResourceManager.gv(getContext(), v);
	}

	int gvI(float v) {
		return (int) CustomResourceManager.gv(getContext(), v);
	}

	Bitmap GetFitImage(String name) {
		return CustomResourceManager.GetFitImage(getContext(), name);
	}

	/**
	 * A paint for a control's title: the bold UI font, gv(42) high.
	 */
	Paint TitlePaint(int color, Paint.Align a) {
		Paint P = new Paint();
		P.setAntiAlias(true);
		P.setColor(color);
		P.setTextAlign(a);
		P.setTypeface(CustomResourceManager.GetUIFont(getContext(), Typeface.BOLD));
		// The same text height as the title bar paint in Page.
		GPainterManager.FitTextH(gv(42), P);
		return P;
	}

	public void Destroy() {
	}
}
