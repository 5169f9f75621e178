/*
 * A TextDisplayer whose pages come from a DoaProvider. Page text and its meaning are fetched by
 * page number plus a FarazId, and each page is built as a DoaPage. Alongside the base paint P it
 * keeps paints for meaning text (MP), coloured text (DP), a background (MBg) and a line (Mline).
 * LoadSettings creates these paints and sizes them from P. SetupNightmode recolours them for day
 * or night. ShowMean shows one meaning in a popup sized from the view.
 */
package com.alvefen.OsulKafi.Elements;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.widget.AbsoluteLayout;

import com.alvefen.OsulKafi.DataManager;
import com.alvefen.OsulKafi.Elements.TextElements.DoaPage;
import com.alvefen.OsulKafi.Elements.TextElements.LineBase;
import com.alvefen.OsulKafi.Elements.TextElements.TPageBase;
import com.alvefen.OsulKafi.GPainterManager;

public class DoaTextDisplayer extends TextDisplayer {
	
	//***** Erab Color ***** ****** ***** ***** ***** *****
	static int[] Ecolors = new int[] { 0xffd10000,0xff00af05,0xffa25800,0xff0014bd };
	
	public interface DoaProvider extends Provider {
		int AutoScrollDisabled = 1;

		String[] GetTitles(int pagenum);

		int getPageCount(boolean NigthMode);

		String GetPageText(int pagenum, int FarazId);

		String GetPageMean(int pagenum, int FarazId);
	
		String GetSpecialPageText(int pid, int i);
		
		void Event(int eventId);
		
		void PageChanged(int newPage);		
	}
	
	@Override
	public String GetSpecialText(int pid, int i) {
		return DDp.GetSpecialPageText(pid, i);
	}

	DoaProvider DDp;
	
	 public int MeanMethod;
	 public TextPaint MP;
	 public TextPaint DP;
     public Paint MBg;
	 public Paint Mline;	 
	 public float Mdeflineheight;
	 
	public DoaTextDisplayer(Context c,DoaProvider dpvp, int Startpage,int startword,String Srchs,boolean Ein,Page pm) {		
		super(c, dpvp,  Startpage, startword, Srchs, Ein, pm);		
		DDp=dpvp;				
		SetupNightmode();	
	}		
	/**
	 * The four paints are created here; their sizes are copied from P only after
	 * super.LoadSettings has set P up.
	 */
	public void LoadSettings(boolean Simple) {
		LineBase.ColoredRedP = null;
		MBg =new Paint();
		Mline = new Paint();
		MP = new TextPaint();
		DP = new TextPaint();
		MP.setAntiAlias(true);
		DP.setAntiAlias(true);
		MP.setColor(0xff424242);
		super.LoadSettings(Simple);
		MP.setTextSize(P.getTextSize());
		MP.setTypeface(Typeface.createFromAsset(this.getContext().getAssets(), "F1.ttf"));
		DP.setTextSize(P.getTextSize());
		DP.setTypeface(P.getTypeface());
		// Meaning text is 75% of the main text size. Its default line height is that font's height
		// plus gv(10).
		MP.setTextSize(P.getTextSize()*.75f);
		Mdeflineheight = GPainterManager.FontHeight(MP)+gv(10);
		DP.setColor(Color.RED);
		
		//***** Erab Color ***** ****** ***** ***** ***** *****
		MeanMethod  =DataManager.GetData(this.getContext()).getVali(DataManager.Setting_MeanMethod);
		int c= DataManager.GetData(getContext()).getVali(DataManager.Setting_ErabColor);
		// The stored index is clamped into the array: 7 becomes 3, and -2 becomes 0.
		if(c>Ecolors.length-1)c=Ecolors.length-1;
		if(c<0)c=0;
		c = Ecolors[c];
	
		
		DP.setColor(c);
	}
	/**
	 * Night mode uses fixed colours. Day mode reads the colour index again with the same clamping
	 * as LoadSettings.
	 */
	protected void SetupNightmode() {
		LineBase.ColoredRedP = null;
		super.SetupNightmode();
		
		if (Nighmode) {
			DP.setColor(0xff2effff);
			MP.setColor(0xffbdbdbd);
			MBg.setColor(0x99f8ecd2);
			Mline.setColor(0xff20314f);			
		} else {
		
			//***** Erab Color ***** ****** ***** ***** ***** *****
			int c= DataManager.GetData(getContext()).getVali(DataManager.Setting_ErabColor);
			if(c>Ecolors.length-1)c=Ecolors.length-1;
			if(c<0)c=0;
			c = Ecolors[c];			
			DP.setColor(c);
			MBg.setColor(0x99f8edd3);
			Mline.setColor(0xffdfceb0);
			MP.setColor(0xff424242);
		}
	}	

	@Override
	public TPageBase GeneratePage(int pgnum) {
		return new DoaPage(pgnum, this);		
	}
	
	public String GetPageText(int Pagenum,int FarazID) {
		return  DDp.GetPageText(Pagenum, FarazID);
	}
	
	/**
	 * The one-argument form yields empty text; page content is read through the two-argument
	 * overload with a FarazID.
	 */
	@Override
	public String GetPageText(int pid) {		
		return "";
	}

	public String GetPageMean(int Pagenum,int FarazID) {
		return  DDp.GetPageMean(Pagenum,FarazID);
	}
	
	@Override
	public String[] GetTitles(int Pagenum) {
		return DDp.GetTitles(Pagenum) ;
	}
	/**
	 * Does nothing without a parent page Pg.
	 */
	public void ShowMean(int farazid) {
		if (Pg != null){
			String Mesage = GetPageMean(CurrentPage.Pagenum,farazid);			
			// Integer division runs first, so a width of 1080 gives 10*90=900 rather than 972.
			int w = this.getWidth() / 100 * 90;
			int h = this.getHeight() / 100 * 90;			 
			TextDisplayer Td = new TextDisplayer(this.getContext(), w , Mesage);
			// Popup height is the text height capped at 90% of the view, plus gv(5).
			int tbh = (int) Td.GetpageHeight();
			if (tbh > h)
				tbh = h;
			h = tbh + gv(5);
			Popup P = new Popup(this.getContext(), w, h, "ترجمه",true, true, Nighmode,Pg);
			P.Container.addView(Td, new AbsoluteLayout.LayoutParams(w, tbh, 0, 0));
			P.Cancelable = true;
			Pg.ShowPopup(P);
		}
	}

}
