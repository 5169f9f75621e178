/*
 * Shows the text of one page through DoaTextDisplayer, which gets titles, text, translation and
 * section titles from DataManager through the DoaProvider callbacks. The start page, start word,
 * search term and Ein flag come from the launching intent.
 */
package com.alvefen.OsulKafi;

import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;

import com.alvefen.OsulKafi.Elements.DoaTextDisplayer;
import com.alvefen.OsulKafi.Elements.Page;

public class TextPage extends Page  {
	
	
	DoaTextDisplayer textDisplayer;
	float barh;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		barh = gv(130);
		int Pg = GetI("FirstPagenum");
		if (Pg==0) Pg=1;
		
		textDisplayer = new DoaTextDisplayer(Context(), new DoaTextDisplayer.DoaProvider() {
			
			@Override
			public void PageChanged(int newpage) {
				// Drops the buffered title bar whenever the displayer changes page.
				ClearTitleBuffer();
			}
			
			@Override
			public void Event(int i) {}
			
			@Override
			public int getPageCount(boolean Startnum) {
				return 1;
			}
			
			@Override
			public String[] GetTitles(int Pagenum ) {
				return new String[]{gr(R.string.apptitle),
						DataManager.GetData(Context()).GetChapTitle(Pagenum)};
			}
			
			@Override
			public String GetPageText(int pagenum,int Faraz) {
					Cursor cr=
							DataManager.GetData(Context()).GetText(pagenum,Faraz);
					// Reads the first column of the first row and returns null when the query has
					// no rows. The cursor is closed either way.
					String T = cr.moveToFirst() ? cr.getString(0) : null;
					cr.close();
					return T;
				
			}

			@Override
			public String GetPageMean(int pagenum, int Faraz) {
				Cursor cr=
						DataManager.GetData(Context()).GetMean(pagenum,Faraz);
				String T = cr.moveToFirst() ? cr.getString(0) : null;
				cr.close();
				return T;
			}
			
			@Override
			public String GetSpecialPageText(int pid, int i) {
				// Only index 1 has special text, which is the section title of pid behind a fixed
				// marker. Every other index gets null.
				if (i==1)return"[.**.] "+DataManager.GetData(Context()).GetSecTitle(pid);
				else return null;
			}
		},Pg, GetI("startword"), GetS("Srch"), GetI("Ein")==1, this);
		AddControltoFullLayout(textDisplayer, gv(46), gv(25), PageWidth()-gv(46), PageHeight()-gv(51));
		SetupHelp(16);
	}
	
	@Override
	protected void DrawBg(Canvas c) {
		DrawBasePage(c);
	}
	
	@Override
	protected void SetupPaint(int i, Paint P) {
		if (i==0) {
			P.setColor(0xFFD9D5CE);
			P.setStyle(Paint.Style.STROKE);
			P.setStrokeWidth(gv(3));
		}
		// Paint 0 gets a stroke outline here, and the base class setup then runs for every index.
		super.SetupPaint(i, P);
	}
	@Override
	protected void DoNavigation(int CurNavitem) {
		if (CurNavitem==1)Propagate(booktree.class);
		super.DoNavigation(CurNavitem);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onRestart() {
		textDisplayer.ResetPage();
		super.onRestart();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		textDisplayer.Destroy();
		textDisplayer = null;
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		// Saves the reading position before the page closes on back.
		textDisplayer.SavePos();
		super.onBackPressed();
	}
}
