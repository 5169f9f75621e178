/*
 * Each line's height is fixed at construction as 1.8 times the text size, and its y is set when
 * the page appends it. Drawing places words from the right and records each word's x. GetText and
 * the page's hit tests read those positions, so they reflect the last draw only.
 */
package com.alvefen.OsulKafi.Elements.TextElements;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import java.util.Vector;

/**
 * One line of a page: its words, drawn right to left from the right padding (centred for line
 * type 1, the section title), and its place in the page's linked list. y is its top in the page.
 */
public class LineBase {
	/**
	 * The search highlight, made again on the next draw after it is set to null.
	 */
	public static Paint ColoredRedP;
	boolean hasret;
	float lineheight, y;
	public LineBase Next, Pre;
	TPageBase PageHandler;
	int LineType;
	Vector<WordBase> Words = new Vector<WordBase>();

	LineBase(int lid, TPageBase Container) {
		PageHandler = Container;
		lineheight = Container.TextHandler.P.getTextSize() * 1.8f;
	}

	public boolean AcceptSelect() {
		return true;
	}

	void AddWord(WordBase w) {
		Words.add(w);
		w.LineHandler = this;
	}

	protected float DrawCanvas(Canvas c, float ry, TextPaint P) {
		float s = PageHandler.TextHandler.space, x = PageHandler.TextHandler.getPagewidth() - PageHandler.TextHandler.TextPaddings;
		if (LineType == 1) {
			// tw is the run's width with gaps: widths 40 and 60 with a 10 px space give 110, so
			// the run spans from (width - 110) / 2 to (width + 110) / 2.
			float tw = -s;
			for (WordBase W : Words)
				tw += W.w + s;
			x = (PageHandler.TextHandler.getPagewidth() + tw) / 2;
		}
		for (WordBase W : Words) {
			x -= W.w;
			if (W.Marked) {
				if (ColoredRedP == null) {
					ColoredRedP = new Paint();
					ColoredRedP.setColor(0x66ff5a36);
				}
				c.drawRect(x, ry, x + W.w, ry + lineheight, ColoredRedP);
			}
			W.Draw(c, x, ry, lineheight, P);
			x -= s;
		}
		return lineheight;
	}

	/**
	 * The words last drawn between x positions s and e, in reading order.
	 */
	public String GetText(float s, float e) {
		String T = "";
		// A word counts when any part of it overlaps the range.
		for (WordBase W : Words)
			if (W.lastDrawnx + W.w > s && W.lastDrawnx < e)
				T += (T.length() == 0 ? "" : " ") + W.OrgW;
		return T;
	}

	public int GetWordCount() {
		return Words.size();
	}

	void SetLineType(int t) {
		LineType = t;
	}

	int Wordssize() {
		return Words.size();
	}
}
