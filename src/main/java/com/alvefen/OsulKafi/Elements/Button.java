/*
 * Draws a push button: a stretched background image, swapped for a second image while pressed,
 * with bold title text and an optional icon centred over it. onDown, onUp and onCancel share the
 * Down flag, which picks the background and decides whether the click listener fires on release.
 * The drawn width is either fitted to text and icon in the constructor or taken from the view
 * width on first draw.
 */
package com.alvefen.OsulKafi.Elements;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import com.alvefen.OsulKafi.CustomResourceManager;
import com.alvefen.OsulKafi.GPainterManager;

public class Button extends PageElement {
	String Title = "";
	Bitmap icon = null;
	Paint P = null;
	float w = 0;
	boolean Down = false;
	Bitmap B ;
	Bitmap B2 ;
	private boolean Fitting = false;
	public float Width = 0;
	View.OnClickListener ocl;
	
	@Override
	protected void onDraw(Canvas c) {		
		if(Width == 0)
			Width = getWidth();		
		// Centres the text alone. With an icon, text, a 5px gap and the icon are centred as a
		// group. Example: view 300, w 100, icon 40 gives l=(300-145)/2=77.5, so the icon sits at
		// 182.5.
		float l = (getWidth() - w) / 2;
		if(Down)
			GPainterManager.DrawRect(c, B2, gvI(25f), gvI(25f), gvI(25f), gvI(25f), (int)(getWidth() -Width)/2, 0, (int) Width, getHeight());
		else	
			GPainterManager.DrawRect(c, B, gvI(25f), gvI(25f), gvI(25f), gvI(25f), (int)(getWidth() -Width)/2, 0, (int) Width, getHeight());			
	
		if (icon != null) {
			l = (getWidth() - (w + icon.getWidth() + 5)) / 2;
			c.drawBitmap(icon, w + l + 5, (getHeight() - icon.getHeight()) / 2, null);
		}
		c.drawText(Title, l, CustomResourceManager.Cen(P, getHeight()), P);
		
	}	
	public Button(Context c, String T, Bitmap icon,final View.OnClickListener ocl,boolean Ft) {
		super(c);
		Fitting=Ft;
		this.ocl=ocl;		
		// B must be loaded before font fitting, because getAffectiveHeight returns B's height.
		B = GetFitImage("button.png");		
		B2 = GetFitImage("button2.png");		
		Title = T;
		this.icon = icon;
		if (P == null) {
			P = new Paint();
			P.setAntiAlias(true);
			P.setTypeface(CustomResourceManager.GetUIFont(this.getContext(), Typeface.BOLD));
			P.setColor(0xff502600);
			P.setShadowLayer(2, -1583160, 1, 1);
			P.setTextAlign(Paint.Align.LEFT);
			GPainterManager.FitTextH((getAffectiveHeight() - gv(15)) * 0.8f, P);
			w = GPainterManager.TextWidth(P, Title);			
			if(Fitting)
			{
				float iw =0; 
				if(icon!=null)
					iw = icon.getWidth();
				// Fitted width is text plus icon plus the 5px gap plus gv(70) of side padding.
				// Zero makes onDraw use the full view width instead.
				Width = w+iw+5+gv(70);
			}						
			else
				Width = 0;
		}		
	}
	
	
	
	
	public boolean onDown(MotionEvent me) {
		Down=true;		
		return super.onDown(me);
	}
	
	
	
	/**
	 * Fires only when the press began here; a cancelled gesture has already cleared Down.
	 */
	public boolean onUp(MotionEvent me) {
		if(Down && ocl!=null)
			ocl.onClick(this);
		Down=false;	
	
		return super.onUp(me);
	}
	
	

	public void onCancel() {
		Down=false;
		super.onCancel();
	}
	@Override
	public float getAffectiveHeight() {
		return  B.getHeight();
	}
}
