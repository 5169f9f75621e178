/*
 * The title band is et high and the edit box starts right under it, so the control takes et + eh
 * in a scroll list.
 */
package com.alvefen.OsulKafi.Elements;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.alvefen.OsulKafi.CustomResourceManager;

/**
 * A titled field: the title on top, right-aligned, and the edit box (el, et, ew, eh) below it,
 * whose contents the subclass draws in ExtraPaint.
 */
public class InputControl extends PageElement {
	float el, et, ew, eh;
	String Tit;
	Paint TitP;

	InputControl(Context c, float W, String Title) {
		super(c);
		Tit = Title;
		el = 0;
		et = gv(55);
		ew = W;
		eh = gv(90);
		TitP = TitlePaint(0xff502600, Paint.Align.RIGHT);
	}

	@Override
	protected void onDraw(Canvas c) {
		// Drawn right-aligned gv(10) in from the box's right edge, with its baseline centred in
		// the et band above the box.
		c.drawText(Tit, el + ew - gv(10), CustomResourceManager.Cen(TitP, et), TitP);
		ExtraPaint(c);
	}

	void ExtraPaint(Canvas c) {
	}

	@Override
	float getAffectiveHeight() {
		return et + eh;
	}
}
