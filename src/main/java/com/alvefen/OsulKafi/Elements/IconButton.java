/*
 * Draws bitmap I1 at the origin, or I2 while pressed. The Down flag set by onDown is checked by
 * onUp, so the listener fires only for a press that began on the view. onCancel clears it.
 * ChangeIcons swaps both bitmaps.
 */
package com.alvefen.OsulKafi.Elements;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

public class IconButton extends PageElement {
	boolean Down = false;
	Bitmap I1;
	Bitmap I2;
	
	View.OnClickListener ocl;

	@Override
	protected void onDraw(Canvas c) {
		if(Down==true)		
			c.drawBitmap(I2, 0,0 , null);
		else				
			c.drawBitmap(I1, 0,0 , null);
	}		
	
	public IconButton(Context c,Bitmap B1,Bitmap B2,final View.OnClickListener ocl){
		super(c);
		this.ocl=ocl;
		I1 = B1;		
		I2=B2;	
	}
	public void ChangeIcons(Bitmap icon1,Bitmap icon2)
	{		
		I1=icon1;
		I2=icon2;		
	}		
	
	public boolean onDown(MotionEvent me) {
		Down=true;		
		return super.onDown(me);
	}
	
	
	
	/**
	 * Down is cleared after the click, ready for the next press.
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

}
