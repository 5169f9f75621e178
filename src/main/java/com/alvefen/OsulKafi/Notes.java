/*
 * Lists every saved note as a row in a Tree, filled from GetDb().getNotes() whenever the tree asks
 * for nodes. A tap on a row opens TextPage at the note's section, with the note's word as
 * "startword". onCreate sets the sizes before it builds the tree, because each NoteNode wraps its
 * text against TreeWidth, Padding, lineheight and NodeSpacing in its constructor. SetupPaint
 * defines paint 1 for the text, paint 3 for the row divider and paint 4 for the selected-row fill,
 * and DrawContent uses all three. onRestart resets the tree, and the tests rely on this to see
 * notes added from the reader.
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

/**
 * The notes list, in the way of Favorites: one row a note, where it is and its text; a tap opens
 * the reader at the note's section and word.
 */
public class Notes extends Page {
	Tree tree;
	Bitmap section;
	float NodeSpacing, TreeWidth, Padding, lineheight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Padding = 5;
		lineheight = gv(40);
		NodeSpacing = gv(20);
		section = GetFitImage("section.png");
		float Top = gv(50);
		// Every NoteNode reads TreeWidth when it wraps its text, so it must be set before the tree
		// is created.
		TreeWidth = GetBasePageKadrNoTitle().width() - DefPadding * 2;
		tree = new Tree(Context(), new Tree.DataProvider() {
			@Override
			public Vector<Node> Nodes(Node Par, Tree Hnd) {
				Vector<Node> R = new Vector<Node>();
				Cursor cr = GetDb().getNotes();
				// Column 5 is the section and 6 the word; the row shows where the note is, the
				// pressed line and the note.
				while (cr.moveToNext())
					R.add(new NoteNode(cr.getInt(5), cr.getInt(6), cr.getString(0) + " - " + cr.getString(1) + ": " + cr.getString(2) + " - " + cr.getString(3), Hnd));
				// The nodes keep only the values copied out of the row, so the cursor can be
				// closed once the loop ends.
				cr.close();
				return R;
			}

			@Override
			public void LeafeClick(Node N) {
				// The switch lock stops a second tap from starting another TextPage before the
				// first one opens.
				if (!isSwitchLocked()) {
					SwitchLockPage();
					Intent A = GetIntent(TextPage.class);
					// N.id is the section that the NoteNode constructor passed up as its id.
					A.putExtra("FirstPagenum", N.id);
					A.putExtra("startword", ((NoteNode) N).word);
					startActivity(A);
				}
			}
		});
		tree.EmptyMessage = "هیچ یادداشتی اضافه نشده است";
		AddControl(tree, DefPadding, Top, TreeWidth, GetBasePageKadrNoTitle().height() - Top);
	}

	public class NoteNode extends Node {
		String[] Lines;
		int word;

		public NoteNode(int id, int word, String Title, Tree Hand) {
			super(id, false, null, Hand);
			this.word = word;
			// Wraps with the same paint and gv(50) + 5 that DrawContent passes to
			// DrawTextRightJust, so the lines measured here are the lines drawn there.
			Lines = GPainterManager.SplitText(TreeWidth - Hand.scrollDistnace - Padding * 2, GetPaint(1), Title, gv(50) + 5, 3);
			// The row height is the lines times lineheight plus NodeSpacing above and below. For
			// example, two lines at lineheight 40 with spacing 20 give 40 * 2 + 40 = 120.
			SetExtended(lineheight * Lines.length + NodeSpacing * 2);
			TrimmedHeight = lineheight * Lines.length + NodeSpacing * 2;
		}

		@Override
		protected void DrawContent(Canvas c, float ofy, Node Selected, float w) {
			// The selection fill is drawn first, so the icon and the text paint over it.
			if (Selected == this)
				c.drawRect(0, ofy, w, ofy + GetHeight(), GetPaint(4));
			c.drawBitmap(section, w - Padding - gv(50), ofy + NodeSpacing, null);
			GPainterManager.DrawTextRightJust(c, Padding + Handler.scrollDistnace, ofy + NodeSpacing, w - Padding * 2 - Handler.scrollDistnace,
					GetHeight() - NodeSpacing * 2, Lines, GetPaint(1), gv(50) + 5, "", GetPaint(1));
			// The divider sits on the row's bottom edge, at ofy + GetHeight().
			c.drawLine(0, ofy + GetHeight(), w, ofy + GetHeight(), GetPaint(3));
		}
	}

	@Override
	protected void DrawBg(Canvas c) {
		DrawBasePage(c);
		DrawTitleBar(c, new String[] { gr(R.string.apptitle), "یادداشت ها" });
	}

	@Override
	protected void SetupPaint(int i, Paint P) {
		if (i == 1) {
			P.setTypeface(CustomResourceManager.GetUIFont(Context(), Typeface.NORMAL));
			P.setColor(0xFF000000);
			GPainterManager.FitTextH(lineheight, P);
		} else if (i == 3) {
			P.setColor(0xFFDFDBD5);
		} else if (i == 4) {
			P.setColor(0xFF43DBF6);
		}
	}

	@Override
	protected void onDestroy() {
		tree.Destroy();
		tree = null;
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		// The tree is reset before super.onRestart, so the list is rebuilt before the page shows
		// again.
		tree.reset();
		super.onRestart();
	}
}
