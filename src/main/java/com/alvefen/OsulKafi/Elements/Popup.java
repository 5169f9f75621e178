/*
 * The popup fills the whole page as a child of the owner's HolderFullLayout and draws the dimming,
 * the box and its title in onDraw. Its content goes in Container, placed under the title bar.
 * ShowPopup adds it; Close removes it and clears the owner's CurPopup, which is how back knows to
 * close it.
 */
package com.alvefen.OsulKafi.Elements;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.widget.AbsoluteLayout;

import com.alvefen.OsulKafi.CustomResourceManager;
import com.alvefen.OsulKafi.GPainterManager;

/**
 * A box over the whole page: a title bar and the Container below it, centred. With Cancelable, a
 * tap outside the box closes it; back closes it too.
 */
public class Popup extends AbsoluteLayout {
	AbsoluteLayout Container;
	boolean Cancelable = false;
	Page Owner;
	String Title;
	boolean Titled, Dimmed, Night;
	float bl, bt, bw, bh, th;
	Paint Bg, TitleP, TitleBg;

	/**
	 * w and h are the size of the Container. Titled draws the title bar, Dimmed darkens the page
	 * behind the box, Night uses the night colours.
	 */
	Popup(Context c, int w, int h, String title, boolean Titled, boolean Dimmed, boolean Night, Page owner) {
		super(c);
		// A layout skips onDraw by default; this turns it back on so the box and title are drawn.
		setWillNotDraw(false);
		Owner = owner;
		Title = title;
		this.Titled = Titled;
		this.Dimmed = Dimmed;
		this.Night = Night;
		// th is 0 without a title, so the Container then starts at the box's top.
		th = Titled ? CustomResourceManager.gv(c, 70) : 0;
		bw = w;
		bh = h + th;
		// Centred on the page: a 600 x 400 box with th 0 on a 1080 x 1920 screen gets bl = 240 and
		// bt = 760.
		bl = (owner.PageWidth() - bw) / 2;
		bt = (owner.PageHeight() - bh) / 2;
		Container = new AbsoluteLayout(c);
		addView(Container, new AbsoluteLayout.LayoutParams(w, h, (int) bl, (int) (bt + th)));
		Bg = new Paint();
		Bg.setColor(Night ? 0xff1b2233 : 0xfffffaf0);
		TitleBg = new Paint();
		TitleBg.setColor(Night ? 0xff20314f : 0xff6b4a1c);
		TitleP = new Paint();
		TitleP.setAntiAlias(true);
		TitleP.setColor(0xfffdf3dc);
		TitleP.setTextAlign(Paint.Align.CENTER);
		TitleP.setTypeface(CustomResourceManager.GetUIFont(c, Typeface.BOLD));
		GPainterManager.FitTextH(th * 0.6f, TitleP);
	}

	@Override
	protected void onDraw(Canvas c) {
		// Half-transparent black over the whole page behind the box.
		if (Dimmed)
			c.drawColor(0x88000000);
		c.drawRect(bl, bt, bl + bw, bt + bh, Bg);
		if (Titled) {
			c.drawRect(bl, bt, bl + bw, bt + th, TitleBg);
			c.drawText(Title, bl + bw / 2, bt + CustomResourceManager.Cen(TitleP, th), TitleP);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Coordinates are in the popup's own space, which is the whole page, so they compare
		// directly with the box.
		boolean outside = e.getX() < bl || e.getX() > bl + bw || e.getY() < bt || e.getY() > bt + bh;
		if (e.getAction() == MotionEvent.ACTION_UP && outside && Cancelable)
			Close();
		// Touches that reach the popup are always consumed, even outside the box, so the page
		// beneath gets none while the popup is open.
		return true;
	}

	void Close() {
		Owner.HolderFullLayout.removeView(this);
		// Checked so that a popup already replaced by another does not clear the newer one.
		if (Owner.CurPopup == this)
			Owner.CurPopup = null;
	}
}
