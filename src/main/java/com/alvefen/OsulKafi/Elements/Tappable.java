/*
 * The row is gv(90) high and drawn from W, the width passed in, not the view's own width. The
 * current image is centred vertically with the title to its left.
 */
package com.alvefen.OsulKafi.Elements;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.alvefen.OsulKafi.CustomResourceManager;

/**
 * A titled two-state control: a tap flips Checked and reports the new state. The first image
 * shows the unchecked state, the second the checked one, at the right of the title.
 */
public class Tappable extends PageElement {
	public interface Event {
		void onchange(boolean chkd);
	}

	public boolean Checked = false;
	Event E;
	float W;
	String Title;
	Bitmap Off, On;
	Paint P;

	Tappable(Context c, Event E, int wid, String title, String image1, String image2) {
		super(c);
		this.E = E;
		W = wid;
		Title = title;
		Off = GetFitImage(image1);
		On = GetFitImage(image2);
		P = TitlePaint(0xff502600, Paint.Align.RIGHT);
	}

	@Override
	protected void onDraw(Canvas c) {
		Bitmap B = Checked ? On : Off;
		float h = getAffectiveHeight();
		// The image sits gv(10) in from the right edge; the title ends gv(20) to its left.
		c.drawBitmap(B, W - gv(10) - B.getWidth(), (h - B.getHeight()) / 2, null);
		c.drawText(Title, W - gv(30) - B.getWidth(), CustomResourceManager.Cen(P, h), P);
	}

	@Override
	boolean onSingleTapUp(MotionEvent me) {
		// The state flips before the listener runs, so onchange gets the new value.
		Checked = !Checked;
		E.onchange(Checked);
		return super.onSingleTapUp(me);
	}

	@Override
	float getAffectiveHeight() {
		return gv(90);
	}

	@Override
	public void Destroy() {
		E = null;
		Off = null;
		On = null;
	}
}
