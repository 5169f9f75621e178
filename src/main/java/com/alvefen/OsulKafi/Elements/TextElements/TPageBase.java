/*
 * A page is built once by Open: an optional title line, then SetupLines, with every line appended
 * through Lnsadd. The scroll position is TopLine plus TopOffset. Line(y) walks the list from the
 * first line, so every lookup by y is linear in the number of lines. Destroy drops the list, after
 * which Height is 0 and Line finds nothing.
 */
package com.alvefen.OsulKafi.Elements.TextElements;

import android.graphics.Canvas;

import com.alvefen.OsulKafi.Elements.BaseText;
import com.alvefen.OsulKafi.Elements.TextDisplayer;

/**
 * One page (a section) of a text view, laid out into a linked list of lines. The view shows it
 * from TopLine, TopOffset px below that line's top; y values are in the page, 0 at its first line.
 */
public class TPageBase {
	public int Pagenum;
	BaseText TextHandler;
	public boolean Availabel = true;
	LineBase FirstLine, LastLine;
	public LineBase TopLine;
	float TopOffset;
	public String SearchedWord;
	public boolean SearchEin;
	public int StartingWord;

	public TPageBase(int pagenum, BaseText Bt) {
		Pagenum = pagenum;
		TextHandler = Bt;
	}

	void Lnsadd(LineBase L) {
		if (LastLine == null)
			FirstLine = L;
		else {
			LastLine.Next = L;
			L.Pre = LastLine;
			// The first line keeps y 0; each later line starts at the previous one's bottom.
			L.y = LastLine.y + LastLine.lineheight;
		}
		LastLine = L;
	}

	/**
	 * Lays the page out under a centred title line (none when Title is null); the view then starts
	 * at the TopLine that SetupLines chose, or at the first line.
	 */
	public void Open(String Title) {
		if (Title != null) {
			LineBase L = new LineBase(0, this);
			L.SetLineType(1);
			for (String S : Title.replace("[.**.] ", "").split(" "))
				L.AddWord(new WordBase(S, TextHandler.P, 0));
			Lnsadd(L);
		}
		SetupLines();
		if (TopLine == null)
			TopLine = FirstLine;
	}

	/**
	 * The plain layout: the page text, each \r or \n ending a line, filled word by word into lines
	 * of the page width. No text means no page.
	 */
	protected void SetupLines() {
		String T = ((TextDisplayer) TextHandler).GetPageText(Pagenum);
		if (T == null) {
			Availabel = false;
			return;
		}
		float wid = TextHandler.getPagewidth() - TextHandler.TextPaddings * 2;
		// \r\n and lone \r become \n first, so each kind of break ends one paragraph; an empty
		// paragraph still gives an empty line.
		for (String Par : T.replace("\r\n", "\n").replace('\r', '\n').split("\n")) {
			LineBase L = new LineBase(0, this);
			float totw = 0;
			for (String S : Par.split(" ")) {
				if (S.length() == 0)
					continue;
				WordBase W = new WordBase(S, TextHandler.P, 0);
				// A break needs totw above 0, so a word wider than the line still gets a line of
				// its own; with wid 300 and totw 250, a 60 px word starts the next line.
				if (totw > 0 && totw + W.w > wid) {
					Lnsadd(L);
					L = new LineBase(0, this);
					totw = 0;
				}
				L.AddWord(W);
				totw += W.w + TextHandler.space;
			}
			L.hasret = true;
			Lnsadd(L);
		}
	}

	/**
	 * Marks every word that matches w; unless the view opens at a given word, the first match's line
	 * goes on top.
	 */
	void SearchinPage(String w, boolean Ein) {
		boolean First = StartingWord == 0;
		for (LineBase L = FirstLine; L != null; L = L.Next)
			for (WordBase W : L.Words)
				if (W.Matchs(w, Ein)) {
					W.Marked = true;
					if (First) {
						TopLine = L;
						TopOffset = 0;
						First = false;
					}
				}
	}

	LineBase Line(float y) {
		LineBase L = FirstLine;
		// Returns the last line whose top is not below y: a y above the page gives the first line,
		// one past the end gives the last, and null comes only when there are no lines.
		while (L != null && L.Next != null && y >= L.Next.y)
			L = L.Next;
		return L;
	}

	public LineBase FindLine(float y) {
		return Line(y);
	}

	public float Height() {
		return LastLine == null ? 0 : LastLine.y + LastLine.lineheight;
	}

	public float Top() {
		return TopLine == null ? 0 : TopLine.y + TopOffset;
	}

	public void SetTop(float t) {
		TopLine = Line(t);
		TopOffset = TopLine == null ? 0 : t - TopLine.y;
	}

	/**
	 * Draws the lines from page y "from" on, that point at view y, until bottom; returns the view y
	 * below the last line drawn.
	 */
	public float Draw(Canvas c, float from, float y, float bottom) {
		LineBase L = Line(from);
		// y is moved up by how far from lies inside its line, so that line is drawn partly above
		// the given point.
		if (L != null)
			y -= from - L.y;
		for (; L != null && y < bottom; L = L.Next)
			y += L.DrawCanvas(c, y, TextHandler.P);
		return y;
	}

	/**
	 * The paragraph of the Arabic word last drawn at x on the line at y; 0 when there is none.
	 */
	public int FarazAt(float x, float y) {
		LineBase L = Line(y);
		if (L != null)
			for (WordBase W : L.Words)
				if (W instanceof DoaWord && x >= W.lastDrawnx && x < W.lastDrawnx + W.w)
					return ((DoaWord) W).farazid;
		return 0;
	}

	public int WordsBefore(LineBase L) {
		int n = 0;
		// A line not in this page, such as null, counts every word.
		for (LineBase K = FirstLine; K != null && K != L; K = K.Next)
			n += K.GetWordCount();
		return n;
	}

	public void Destroy() {
		FirstLine = LastLine = TopLine = null;
	}
}
