/*
 * Lists the user's favorites in a Tree below the title bar and opens the chosen entry in TextPage.
 * The tree's DataProvider reads the favorites cursor whenever it is asked for nodes. It turns each
 * row into a BookNode, which wraps its title into lines and draws an icon, the text and a
 * separator line. A switch lock stops a repeated tap from starting two pages, and onRestart resets
 * the tree when the activity comes back.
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

public class Favorites extends Page {
	Tree tree;
	Bitmap section;
	float NodeSpacing, Pagenumspace, TreeWidth, Padding, indent, lineheight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.Padding = 5;
		this.lineheight = gv(40);
		this.Pagenumspace = 0;
		this.NodeSpacing = gv(20);

		this.section = GetFitImage("favlist.png");
		// The tree starts gv(50) below the frame top and fills the rest of its height; its width
		// is the frame minus DefPadding on each side.
		float Top = gv(50);
		this.indent = gv(60);
		this.TreeWidth = this.GetBasePageKadrNoTitle().width() - this.DefPadding
				* 2;
		tree = new Tree(this.Context(), new Tree.DataProvider() {

			@Override
			public Vector<Node> Nodes(Node Par, Tree Hnd) {
				Vector<Node> R = new Vector<Node>();
				// Columns 0–2 are joined with " - " as the title, and column 3 becomes the node id
				// passed to TextPage as FirstPagenum. The cursor is closed even when it has no
				// rows.
				Cursor cr = DataManager.GetData(Context()).getFavorites();
				if (cr.moveToFirst()) {
					do {
						R.add(new BookNode(cr.getInt(3), false, Par, section, cr
								.getString(0) + " - " + cr.getString(1) + " - "
								+ cr.getString(2), TreeWidth, Hnd));

					} while (cr.moveToNext());
				}
				cr.close();
				return R;
			}

			@Override
			public void LeafeClick(Node N) {
				// Once SwitchLockPage has run, later taps are ignored while isSwitchLocked is
				// true, so only one TextPage is started.
				if (!isSwitchLocked()) {
					SwitchLockPage();
					Intent A = Favorites.this
							.GetIntent(TextPage.class);
					A.putExtra("FirstPagenum", N.id);
					A.putExtra("startword", 0);
					A.putExtra("Srch", "");
					A.putExtra("Ein", true);
					startActivity(A);
				}
			}
		});
		tree.EmptyMessage = "\u0647\u06cc\u0686 \u0645\u0648\u0631\u062f\u06cc \u0628\u0647 \u0639\u0644\u0627\u0642\u0645\u0646\u062f\u06cc\u0647\u0627 \u0627\u0636\u0627\u0641\u0647 \u0646\u0634\u062f\u0647 \u0627\u0633\u062a";
		this.AddControl(tree, this.DefPadding, Top, TreeWidth, GetBasePageKadrNoTitle().height()
				- Top);
	}

	public class BookNode extends Node {

		String[] Lines;

		Bitmap icon;

		public BookNode(int id, boolean hc, Node Par, Bitmap icon, String Title,
				float w, Tree Hand) {
			super(id, hc, Par, Hand);
			// The wrap width leaves out the tree's scrollDistnace, Padding on both sides and depth
			// × indent.
			w = w - Hand.scrollDistnace;
			this.icon = icon;
			this.Lines = GPainterManager.SplitText(w - Padding * 2 - depth
					* indent, GetPaint(1), Title, gv(50) + 5, 3);
			// The full height is one lineheight per wrapped line plus NodeSpacing above and below,
			// so two lines give 2·lineheight + 2·NodeSpacing. A node that has a parent is trimmed
			// to a single line.
			float ExtendedHeight = lineheight * Lines.length;
			ExtendedHeight += NodeSpacing * 2;
			this.SetExtended(ExtendedHeight);
			if (Par == null)
				this.TrimmedHeight = ExtendedHeight;
			else
				this.TrimmedHeight = lineheight + NodeSpacing * 2;
		}

		@Override
		protected void DrawContent(Canvas c, float ofy, Node Selected, float w) {

			
			// The icon is placed gv(50) in from the right edge, with a further inset of Padding
			// and depth × indent.
			float r = w - Padding - gv(50) - depth * indent;
			if (Selected == this)
				c.drawRect(0, ofy , w , ofy
						 + (this.GetHeight()),

						GetPaint(4));
			c.drawBitmap(icon, r, ofy+NodeSpacing , null);
			r -= 5;
			float p = Padding + Pagenumspace;
			// The text area starts after scrollDistnace and is NodeSpacing shorter than the node
			// at the top and at the bottom.
			GPainterManager.DrawTextRightJust(c, p + Handler.scrollDistnace, ofy
					+ NodeSpacing, w - Pagenumspace - Padding * 2 - depth
					* indent - Handler.scrollDistnace, GetHeight() - NodeSpacing
					* 2, Lines, GetPaint(1), gv(50) + 5, "", GetPaint(1));
			
			c.drawLine(0, ofy + this.GetHeight(), w, ofy + this.GetHeight(),
					GetPaint(3));
		}
	}

	@Override
	protected void DrawBg(Canvas c) {
		DrawBasePage(c);
		this.DrawTitleBar(c, new String[] { gr(R.string.apptitle),
				gr(R.string.Favorites) });
	}

	@Override
	protected void SetupPaint(int i, Paint P) {
		// Paint 1 draws title lines and is fitted to lineheight, paint 3 draws the separator and
		// paint 4 fills the selected node.
		if (i == 0) {
			P.setColor(0xFF000000);
			P.setTypeface(CustomResourceManager.GetUIFont(Context(),
					Typeface.BOLD));
			GPainterManager.FitTextH(this.gv(50), P);
			P.setTextAlign(Paint.Align.RIGHT);
		} else if (i == 1) {
			P.setTypeface(CustomResourceManager.GetUIFont(Context(),
					Typeface.ITALIC));
			P.setColor(0xFF000000);
			GPainterManager.FitTextH(lineheight, P);
		} else if (i == 2) {
			P.setColor(0xFF625B4B);
			GPainterManager.FitTextH(this.gv(45), P);
			P.setTextAlign(Paint.Align.CENTER);
		} else if (i == 3) {
			P.setColor(0xFFDFDBD5);
		} else if (i == 4) {
			P.setColor(0xFF43DBF6);
			P.setStyle(Paint.Style.FILL);
		} else if (i == 5) {
			P.setColor(0xFFF0F643);
			P.setStyle(Paint.Style.FILL);
		} else if (i == 6) {
			P.setColor(0xFF000000);
			P.setTextAlign(Paint.Align.RIGHT);
			GPainterManager.FitTextH(this.gv(50), P);
		}
	}

	@Override
	protected void onDestroy() {
		this.section = null;
		tree.Destroy();
		tree = null;
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		tree.reset();
		super.onRestart();
	}
}
