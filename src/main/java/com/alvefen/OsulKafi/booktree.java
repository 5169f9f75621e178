/*
 * A contents page with a search box above a two-level tree. Root nodes come from the chapter
 * cursor. A node's children come from the section cursor for that node's id. Tapping a leaf opens
 * TextPage at the leaf's id, guarded by the page switch lock so repeated taps start only one
 * activity. Typing stores SearchWord, which the nodes pass to the drawing code as the highlight
 * word. Finishing the text runs Tr.Search. Each BookNode wraps its title to the tree width at
 * construction and derives its expanded and collapsed heights from the wrapped line count.
 */
package com.alvefen.OsulKafi;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;

import com.alvefen.OsulKafi.Elements.Node;
import com.alvefen.OsulKafi.Elements.Page;
import com.alvefen.OsulKafi.Elements.TextBox;
import com.alvefen.OsulKafi.Elements.Tree;

import java.util.Vector;

public class booktree extends Page {

	Tree Tr;
	float NodeSpacing;
	float Padding = 5;	
	float Pagenumspace = 0;	
	String SearchWord;
	Bitmap foldericon;
	Bitmap section;
	float indent;
	float TreeWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// NodeSpacing is the gap above and below each node's text; it is counted twice in every
		// node height.
		NodeSpacing = gv(20);
		SearchWord = "";
		foldericon = GetFitImage("folder.png");
		section = GetFitImage("section.png");

		float Top = gv(50);
		TextBox tb = new TextBox(this.Context(), GetFitImage("srch.png"), GetFitImage("srch2.png"), new TextBox.Actions() {

			@Override
			public void onDone(String t) {
				Tr.Search(t);
			}

			@Override
			public void onchange(String newtext) {
				SearchWord = newtext;
				// Clearing lets the tree redraw with the new highlight word.
				Tr.ClearPage();
			}
		});

		indent = gv(60);
		// AddControl returns the next free top, which places the tree gv(25) below the search box.
		Top = AddControl(tb, DefPadding, Top, GetBasePageKadrNoTitle().width() - DefPadding * 2, gv(100));
		Top = Top + gv(25);
		TreeWidth = GetBasePageKadrNoTitle().width() - DefPadding * 2;
		Tr = new Tree(this.Context(), new Tree.DataProvider() {

			@Override
			public void LeafeClick(Node N) {	
				if (isSwitchLocked() == false) {
					SwitchLockPage();
					// The lock is taken before starting the activity, so a second tap finds it
					// locked.
					Intent I = new Intent(booktree.this, TextPage.class);
					I.putExtra("FirstPagenum", N.id);
					I.putExtra("startword", 0);					
					I.putExtra("Srch", (String) null);
					I.putExtra("Ein", true);			
					startActivity(I);
				}
			}

			@Override
			public Vector<Node> Nodes(Node Par, Tree Hnd) {
				int id;
				Vector<Node> R = new Vector<Node>();
				Cursor cr;
				// Chapter rows give column 1 as node id and column 0 as title, and may have
				// children. They are numbered 1, 2, 3, and so on through the pre-incremented
				// counter.
				if (Par == null) {					
					cr = DataManager.GetData(Context()).getChaps();
					if (cr != null) {
						id = 0;
						if (cr.moveToFirst()) {
							do {
								R.add(new BookNode(cr.getInt(1), true, Par, foldericon, cr.getString(0), ++id, TreeWidth, Hnd));								
							} while (cr.moveToNext());
						}
						cr.close();
					}
				} else {
					id = 0;
					// Section rows use column 1 as both node id and page number, with no children.
					cr = DataManager.GetData(Context()).getSections(Par.id);
					if (cr.moveToFirst()) {
						do {
							R.add(new BookNode(cr.getInt(1), false, Par, section, cr.getString(0), cr.getInt(1), TreeWidth, Hnd));
							id++;
						} while (cr.moveToNext());
					}
					cr.close();
				}
				return R;
			}
		});
		AddControl(Tr, DefPadding, Top, TreeWidth, GetBasePageKadrNoTitle().height() - Top);
		SetupHelp(15);
	}

	@Override
	protected void DrawBg(Canvas c) {
		DrawBasePage(c);
		DrawTitleBar(c, new String[] { gr(R.string.apptitle), gr(R.string.fehrest) });
	}
	
	@Override
	protected void SetupPaint(int i, Paint P) {
		if (i == 0) {
			P.setColor(Color.BLACK);
			P.setTypeface(CustomResourceManager.GetUIFont(Context(), Typeface.BOLD));
			GPainterManager.FitTextH(gv(50f), P);
		} else if (i == 1) {
			P.setColor(Color.BLACK);
			GPainterManager.FitTextH(gv(50f), P);
		} else if (i == 2) {
			P.setColor(Color.rgb(98, 91, 75));
			GPainterManager.FitTextH(gv(45f), P);
			P.setTextAlign(Paint.Align.CENTER);
		} else if (i == 3) {
			P.setColor(0xffdfdbd5);
		} else if (i == 4) {
			P.setColor(0xff43dbf6);
			P.setStyle(Paint.Style.FILL);
		} else if (i == 5) {
			P.setColor(0xfff0f643);
			P.setStyle(Paint.Style.FILL);
		} else if (i == 6) {
			P.setColor(Color.BLACK);
			P.setTextAlign(Paint.Align.RIGHT);
			GPainterManager.FitTextH(gv(50f), P);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SearchWord = null;
		foldericon = null;
		section = null;
		// The tree is destroyed before the reference is dropped.
		Tr.Destroy();
		Tr = null;
		
	}

	public class BookNode extends Node {

		String[] Lines;
		String TrimmedText = "";
		Bitmap icn;

		public BookNode(int id, boolean hc, Node Par, Bitmap icon, String Title, int Pagenum, float w, Tree Hand) {
			super(id, hc, Par,Hand);
			// Wrap width excludes the scroll offset, side padding and depth indent. Chapters also
			// exclude Pagenumspace.
			w = w - Hand.scrollDistnace;
			icn = icon;
			if (Par == null) {
				Lines = GPainterManager.SplitText(w - Padding * 2 - Pagenumspace - depth * indent, GetPaint(0), Title, gv(50f) + 5);
			} else {
				Lines = GPainterManager.SplitText(w - Padding *2 - depth * indent, GetPaint(1), Title, gv(50f) + 5);
				// The collapsed single line also leaves room for the gv(50)+5 icon.
				TrimmedText = GPainterManager.SplitTextTrimmed(w - Padding * 2 - depth * indent - gv(50f) - 5,GetPaint(6), Title);
			}
			// Example: 3 lines with gv(50)=50 and NodeSpacing 20 give 3*50+40=190.
			float ExtendedHeight = Lines.length * gv(50f);
			ExtendedHeight += NodeSpacing * 2;
			SetExtended(ExtendedHeight);			
			// Chapters never shrink; sections collapse to one line plus spacing.
			if (Par == null)
				TrimmedHeight = ExtendedHeight;
			else
				TrimmedHeight = gv(50f) + NodeSpacing * 2;
		}

		

		@Override
		protected void DrawContent(Canvas c, float ofy, Node Selected, float w) {
			// r is the icon's left edge, found from the right by padding, icon width and indent.
			// After the 5px gap it becomes the right edge for the right-aligned collapsed text.
			float r = w - Padding- gv(50f) - depth * indent;
			if (Selected == this)
				c.drawRect(0, ofy, w, ofy + GetHeight(), GetPaint(4));
			 
			c.drawBitmap(icn,r ,NodeSpacing+ofy , null);
			r = r - 5;
			if (Parent == null) {
				float f = Padding + Pagenumspace;				
				GPainterManager.DrawTextRightJust(c, f +Handler.scrollDistnace, ofy + NodeSpacing, (w -  Pagenumspace - Padding * 2 - depth * indent -Handler.scrollDistnace), GetHeight()
						- NodeSpacing * 2, Lines, GetPaint(0), 5 + gv(50f), SearchWord, GetPaint(5));
			} else {
				if (Trimmed) {
					c.drawText(TrimmedText, r,NodeSpacing + ofy + Cen(GetPaint(6),gv(50f)), GetPaint(6));
				} else {
					float f =Handler.scrollDistnace+Padding ;
					GPainterManager.DrawTextRightJust(c,f, ofy + NodeSpacing, (w - Padding * 2 - depth * indent -Handler.scrollDistnace), GetHeight()
							- NodeSpacing * 2, Lines,GetPaint(1), 5 + gv(50f), SearchWord, GetPaint(5));
				}
			}
			c.drawLine(0, ofy + GetHeight(), w, ofy + GetHeight(), GetPaint(3));
		}

		@Override
		protected boolean Match(String w) {
			boolean z = false;
			for (String S : Lines)
				if (S.contains(w) == true) {
					z = true;
					break;
				}
			return z;
		}

		/**
		 * Rejoins wrapped lines with single spaces.
		 */
		public String getTitle() {
			String R = "";
			for (String S : Lines)
				R = R + S + " ";
			return R.trim();
		}
	}
}
