/*
 * Lists search results as a one-level tree and opens the chosen result in TextPage. The rows come
 * from the static Cursor cr, which must be set before this page is created and is cleared in
 * onDestroy. The tree asks the DataProvider for nodes, and each root row becomes a BookNode. A
 * leaf click passes the row id, the search word and Ein on to TextPage.
 */
package com.alvefen.OsulKafi;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;

import com.alvefen.OsulKafi.Elements.Node;
import com.alvefen.OsulKafi.Elements.Page;
import com.alvefen.OsulKafi.Elements.Tree;

import java.util.Vector;

public class Sresult extends Page {

	public static Cursor cr;
	Tree tree;
	float Padding;
	int Ein;
	float  NodeSpacing,TreeWidth;
	Bitmap section;
	String searchWord;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Padding=5;
		Ein = GetI("Ein");
		NodeSpacing= gv(20);
		searchWord = GetS("SearchWord");
		
		section = GetFitImage("section.png");

		float Top = gv(0);

		TreeWidth = GetBasePageKadrNoTitle().width();
		tree = new Tree(Context(),new Tree.DataProvider() {
			@Override
			public void LeafeClick(Node N) {
				// The switch lock stops a second tap from opening another TextPage while the first
				// one is starting.
				if (isSwitchLocked()) return;
				
				SwitchLockPage();
				Intent A = GetIntent(TextPage.class);
				A.putExtra("FirstPagenum",N.id );
				A.putExtra("startword",0 );
				A.putExtra("Srch",searchWord );
				A.putExtra("Ein",Ein );
				startActivity(A);
			}
			
			@Override
			public Vector<Node> Nodes(Node Par,Tree T) {
				Vector<Node> R;
				// Returns null when there is no cursor and an empty list for any non-root parent,
				// so only the root level has entries. Column 0 is the node id, and the label is
				// column 2, then " > ", then column 1.
				if (cr==null )R = null;
				else {
					R = new Vector<Node>();
					if (Par == null) {
		    			if (cr.moveToFirst()){
		    					do {
		    						R.add(new BookNode(cr.getInt(0), false, Par,section, cr.getString(2)+" > "+cr.getString(1),TreeWidth,T)); 
		    					}while (cr.moveToNext());
		    			}
					}
				}
				return R;
			}
		});
		
		AddControl(tree, 0,Top ,TreeWidth , GetBasePageKadrNoTitle().height()-Top);
		
	}


	public class BookNode extends Node {
		Bitmap icn;
		String Lines;
		public BookNode(int id,boolean hc, Node Par,Bitmap icon,String Title,float w,Tree T) {
			super(id, hc, Par,T);
			icn = icon;
			// The title is trimmed to the row width minus the scroll bar distance and both
			// paddings. The row height is gv(50) plus NodeSpacing above and below.
			Lines = GPainterManager.SplitTextTrimmed( w- T.scrollDistnace  - Padding*2, GetPaint(1), Title);
			float ExtendedHeight = gv(50);
			ExtendedHeight += NodeSpacing*2;
			SetExtended(ExtendedHeight);
			TrimmedHeight = ExtendedHeight;
		}
		@Override
		protected void DrawContent(Canvas c, float ofy, Node Selected,float w) {
			// The icon sits gv(50) plus Padding from the right edge, and the text, right-aligned
			// by paint 1, ends 5 pixels to its left. Paint 4 fills the selected row and paint 3
			// draws the divider.
			float r=w-Padding -  gv(50) ;
			if (Selected == this)c.drawRect(0,ofy,w,ofy+GetHeight(), GetPaint(4));
			
			c.drawBitmap(icn, r,ofy+NodeSpacing , null);
			r-=5;
			c.drawText(Lines,r, ofy+ Cen(GetPaint(1), GetHeight()), GetPaint(1));
			
			c.drawLine(0, ofy+GetHeight(), w, ofy+GetHeight(), GetPaint(3));
		}
		@Override
		protected boolean Match(String w) {return false;}
		public String getTitle() {
			return "";
		}
	}
	@Override
	protected void DrawBg(Canvas c) {
		DrawBasePage(c);
		DrawTitleBar(c,new String[]{gr(R.string.apptitle),gr(R.string.search),"\""+searchWord +"\""});
		super.DrawBg(c);
	}
	@Override
	protected void SetupPaint(int i, Paint P) {
		if (i==0) {
			P.setColor(0xFF000000);
			P.setTypeface(CustomResourceManager.GetUIFont(Context(),Typeface.ITALIC));
			GPainterManager.FitTextH(gv(50), P);
		}else if (i==1) {
			P.setColor(0xFF000000);
			P.setTextAlign(Paint.Align.RIGHT);
			GPainterManager.FitTextH(gv(50), P);
		}
		else if (i==2) {
			P.setColor(0xFF625B4B);
			GPainterManager.FitTextH(gv(45), P);
			P.setTextAlign(Paint.Align.CENTER);
		}
		else if (i==3) {//Lines
			P.setColor(0xFFDFDBD5);
		}
		else if (i==4) {//Selrect
			P.setColor(0xFF43DBF6);
			P.setStyle(Paint.Style.FILL);
		}
		else if (i==5) {
			P.setColor(0xFFF0F643);
			P.setStyle(Paint.Style.FILL);
		}
		
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		cr = null;
		searchWord = null;
		section = null;
		tree.Destroy();
		tree = null;
	}
	
}
