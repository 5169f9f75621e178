/*
 * A labelled input control that shows the current string from Values in a framed box with a
 * drop-down arrow. Tapping inside the box opens a single-choice dialog. Picking an item stores its
 * index in CurSel and reports it through the EventController. Selected is set by onDown and read
 * by onSingleTapUp, so a list only opens when both press and release land inside the box. GetList
 * builds a value array from a cursor and leaves the index of a matching row in the static
 * matchedindex.
 */
package com.alvefen.OsulKafi.Elements;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import com.alvefen.OsulKafi.CustomResourceManager;
import com.alvefen.OsulKafi.GPainterManager;

public class ComboControl extends InputControl {
	boolean Selected = false;
	public boolean Enabled = true;
	Paint P2;
	Paint P3;
	Paint P4;
	Bitmap Eb;
	Bitmap da;
	Bitmap Sda;
	String[] Values;
	/**
	 * Index into Values; GetValue and the drawing code read Values[CurSel] with no bounds check.
	 */
	public int CurSel;
	int Pd;
	EventController  ec;
	/**
	 * Static, so it is shared by every call to GetList and is not reset at its start.
	 */
	public static int matchedindex =0;

	public ComboControl(Context C, float W, String Title, String[] V, EventController ev) {
		super(C, W, Title);
		ec =ev;
		Eb = CustomResourceManager.GetFitImage(C, "textbox.png");
		da = CustomResourceManager.GetFitImage(C, "downcombo.png");
		Sda = CustomResourceManager.GetFitImage(C, "Sdowncombo.png");
		Values = V;
		P2 = new Paint();
		P2.setTypeface(CustomResourceManager.GetUIFont(C, Typeface.BOLD));
		P2.setTextAlign(Paint.Align.RIGHT);
		P2.setColor(0xff502600);
		GPainterManager.FitTextH(eh/1.7f, P2);
		P2.setAntiAlias(true);
		P3 = new Paint(P2);
		P3.setColor(0xffd6841c);
		Pd = gv(35);
		P4 = new Paint(P3);
		P4.setColor(0xffa6a8ad);
	}

	/**
	 * Reads column 0 of each row. matchedindex gets the last matching row. If none match, it keeps
	 * its earlier value, clamped into range: earlier 3 with a 2-row result gives 0. A null or
	 * empty cursor yields {"?"}.
	 */
	public  static String[] GetList(Cursor cr,String Match) {
		String[] R;
		if (cr != null &&cr.moveToFirst()) {
			R = new String[cr.getCount()];
			int i =0;
			do {
				R[i] = cr.getString(0);
				if (R[i].equals(Match)) {
					matchedindex=i;
				}
				i++;
			} while (cr.moveToNext());
		} else
			R = new String[] { "?" };
		if(matchedindex<0)
			matchedindex=0;
		if(matchedindex>=R.length)
			matchedindex=0;		
		return R;
	}

	public String GetValue() {
		return Values[CurSel];
	}

	/**
	 * Clipping keeps the arrow and text inside the box. restore removes the clip again. P4 draws
	 * disabled text, P3 pressed text and P2 normal text. All three share P2's size because they
	 * are copies of it.
	 */
	protected void ExtraPaint(Canvas c) {
		GPainterManager.DrawRect(c, Eb, gv(25), gv(25), gv(25), gv(25), (int) el, (int) et, (int) ew, (int) eh);
		c.save();
		c.clipRect(el, et, el + ew, et + eh, Region.Op.INTERSECT);		
		if(Enabled==false) {
			c.drawBitmap(da, el + (gv(60) - da.getWidth()) / 2, et + ((eh) - da.getHeight()) / 2f, null);
			c.drawText(Values[CurSel], el + ew - Pd, et + CustomResourceManager.Cen(P2, eh), P4);
		} else {
			if(Selected==true) {
				c.drawBitmap(Sda, el + (gv(60) - da.getWidth()) / 2, et + ((eh) - da.getHeight()) / 2f, null);
				c.drawText(Values[CurSel], el + ew - Pd, et + CustomResourceManager.Cen(P2, eh), P3);
			} else {
				c.drawBitmap(da, el + (gv(60) - da.getWidth()) / 2, et + ((eh) - da.getHeight()) / 2f, null);
				c.drawText(Values[CurSel], el + ew - Pd, et + CustomResourceManager.Cen(P2, eh), P2);
			}
		}
		c.restore();
	}
	/**
	 * Always returns true so the later tap events of the gesture still arrive.
	 */
	public boolean onDown(MotionEvent me) {
		if(Enabled==true){
			if(me.getY()>et&& me.getY()<et+eh&& me.getX()>el&&me.getX()<el+ew)
				Selected=true;
		}
		return true ; 
	}
	
	public boolean onSingleTapUp(MotionEvent me) {
		if(Enabled==true && Selected==true){			
			if(me.getY()>et&& me.getY()<et+eh&& me.getX()>el&&me.getX()<el+ew && Selected ==true) {
				OpenList();
				Selected=false;
			}
			return super.onSingleTapUp(me);
		}
		return true;
	}
	
	public void onCancel() {
		Selected=false;
	}

	private void OpenList() {
		if (Enabled) {
			ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(getContext(),android.R.layout.simple_spinner_dropdown_item, Values);
			AlertDialog.Builder ad = new AlertDialog.Builder(getContext());
			ad.setTitle(Tit);
			// -1 leaves no item pre-checked. The dialog is dismissed before CurSel is updated and
			// the controller told.
			ad.setSingleChoiceItems(listAdapter, -1, new DialogInterface.OnClickListener(){				
				public void onClick(DialogInterface d, int position) {
					d.dismiss();
					CurSel = position;
					if (ec != null) {
						ec.OnChanged(CurSel);
					} 
				}
			});
			ad.show();
		}
	}

	public int GetValuei() {
		return CurSel;				
	}

	/**
	 * List and index are replaced together; indx must be valid for cts.
	 */
	public void SettList(String[] cts, int indx) {
		 CurSel=indx;
		 Values=cts;
	}

	public String[] GetList() {
		return Values;
	}
    /**
     * Drops every bitmap, paint, list and controller reference before the parent's Destroy.
     */
    public void Destroy() {
    	Eb = null;
    	da =null;
    	Sda = null;
    	Values = null;
    	P2 = null;
    	P3 = null;
    	P4 = null;    	
    	ec =null;    	 
    	super.Destroy();
    }
}
