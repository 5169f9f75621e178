/*
 * Shows one received message. onCreate loads it by the "Messageid" extra, marks it seen, splits
 * its title to the frame width and places a TextDisplayer for the body below a header of height
 * TitleH. DrawBg paints the title, the date and a separator line at TitleH. If no row is found,
 * Title and Td stay null.
 */
package com.alvefen.OsulKafi;

import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;

import com.alvefen.OsulKafi.Elements.Page;
import com.alvefen.OsulKafi.Elements.TextDisplayer;

public class MessagePage extends Page {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// SetupPaint reads TitH, DateH and ViewH, so these heights are set before any paint is
		// requested below.
		barh=gv(130);
		TitH=gv(40);
		DateH=gv(30);
		ViewH=gv(20);
		TitleH=gv(30);
		int Messageid=GetI("Messageid");
		cr=DataManager.GetData(Context()).getMessages(Messageid);
		if(cr.moveToFirst()){
			// Column 3 holds the date, 1 the title and 4 the body.
			Date=cr.getString(3);
			String T=cr.getString(1);
			Title=GPainterManager.SplitText(GetBasePageKadrNoTitle().width(), GetPaint(0), T);
			// The header grows by one TitH per title line plus date and view rows, e.g. two lines
			// give 30+80+30+20, 160 units.
			TitleH+=Title.length*TitH+DateH+ViewH;
			GetDb().SetMessageSeen(Messageid);
			Rect BK=GetBasePageKadrNoTitle();
			Td=new TextDisplayer(this, BK.width(), cr.getString(4));
			AddControltoFullLayout(Td, BK.left, BK.top+TitleH,BK.width(), BK.height()-TitleH);
		}
		
	}
	/**
	 * The cursor stays open for the page's lifetime and is closed in onDestroy.
	 */
	Cursor cr;
	String[] Title;
	String Date;
	String Vewcount;
	TextDisplayer Td;
	@Override
	protected void DrawBg(Canvas c) {
		DrawBasePage(c);
		DrawTitleBar(c, new String[]{gr(R.string.apptitle),gr(R.string.Inbox)});
		
		GPainterManager.DrawTextCenter(c, GetBasePageKadrNoTitle().left, GetBasePageKadrNoTitle().top+gv(12), GetBasePageKadrNoTitle().width(), ViewH+Title.length*TitH,
				Title, GetPaint(0));
		c.drawText(Date,GetBasePageKadrNoTitle().left+gv(25), GetBasePageKadrNoTitle().top+gv(20)+Title.length*TitH+ViewH+Cen(GetPaint(1),DateH), GetPaint(1));
		// The separator sits at TitleH, the same offset where the body displayer starts.
		c.drawLine(GetBasePageKadrNoTitle().left, GetBasePageKadrNoTitle().top+TitleH, GetBasePageKadrNoTitle().right, GetBasePageKadrNoTitle().top+TitleH, GetPaint(2));
	}
	
	
	float TitleH;
	float TitH ;
	float DateH;
	float ViewH;
	float barh;
	@Override
	protected void ReturnedToPage(Page pg) {
		// Coming back from the Setting page resets the body displayer.
		if(pg instanceof Setting){
			Td.ResetPage();
		}
	}
	@Override
	protected void SetupPaint(int i, Paint P) {
		// Paint slots: 0 title, 1 left-aligned date, 2 separator stroke, 3 right-aligned text
		// sized to ViewH.
		if(i==0){
			P.setColor(0xFFA65728);
			GPainterManager.FitTextH(TitH, P);
			P.setTypeface(Typeface.createFromAsset(this.getAssets(),"nassim-bold.otf"));
		}else if(i==1){
			P.setColor(0xFF565656);
			GPainterManager.FitTextH(DateH, P);
			P.setTextAlign(Paint.Align.LEFT);
		}else if(i==2){
			P.setColor(0xFFD9D5CE);
			P.setStyle(Paint.Style.STROKE);
			P.setStrokeWidth(gv(3));
		}else if(i==3){
			P.setColor(0xFF555555);
			P.setTextAlign(Paint.Align.RIGHT);
			GPainterManager.FitTextH(ViewH, P);
		}
		super.SetupPaint(i, P);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Title=null;
		Date=null;
		cr.close();
		cr=null;
		Td.Destroy();
		Td=null;
	}
	@Override
	protected void DoNavigation(int v) {
		// Navigation 0 first propagates to the Messages page, then the base handling runs.
		if(v==0){
			Propagate(Messages.class);
		}
		super.DoNavigation(v);
	}

}
