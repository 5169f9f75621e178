/*
 * Every helper is static and draws with the caller's canvas and paint. SplitText wraps at spaces,
 * and the centred and right-aligned drawers give each line an equal share of the box's height.
 */
package com.alvefen.OsulKafi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Vector;

/**
 * Drawing helpers: stretchable bitmaps, text fitted to a height, and wrapped right-to-left text.
 */
public class GPainterManager {

	/**
	 * Draws B stretched over (x, y, w, h) like a nine-patch: the corners l, t, r, b keep their size,
	 * the edges stretch along one side and the middle along both.
	 */
	public static void DrawRect(Canvas c, Bitmap B, int l, int t, int r, int b, int x, int y, int w, int h) {
		int bw = B.getWidth(), bh = B.getHeight();
		// Source and target edges for three columns and three rows: a 60x60 bitmap with 20 px
		// borders drawn 200x60 maps source columns 0-20, 20-40 and 40-60 onto 0-20, 20-180 and
		// 180-200.
		int[] sx = { 0, l, bw - r, bw }, sy = { 0, t, bh - b, bh };
		int[] dx = { x, x + l, x + w - r, x + w }, dy = { y, y + t, y + h - b, y + h };
		// Cells of no size on screen are skipped, as when h equals t + b.
		for (int i = 0; i < 3; i++)
			for (int j = 0; j < 3; j++)
				if (dx[i + 1] > dx[i] && dy[j + 1] > dy[j])
					c.drawBitmap(B, new Rect(sx[i], sy[j], sx[i + 1], sy[j + 1]), new Rect(dx[i], dy[j], dx[i + 1], dy[j + 1]), null);
	}

	/**
	 * Sets P's text size so that a line of text is h high.
	 */
	public static void FitTextH(float h, Paint P) {
		P.setTextSize(h);
		float fh = FontHeight(P);
		// Line height grows in step with size: if size 40 gives a height of 46, the size becomes
		// 40 * 40 / 46, about 34.8.
		if (fh > 0)
			P.setTextSize(h * h / fh);
	}

	public static float FontHeight(Paint P) {
		return P.descent() - P.ascent();
	}

	public static float TextWidth(Paint P, String s) {
		return P.measureText(s);
	}

	static String[] SplitText(float w, Paint P, String text) {
		return SplitText(w, P, text, 0, 0);
	}

	static String[] SplitText(float w, Paint P, String text, float reserve) {
		return SplitText(w, P, text, reserve, 0);
	}

	/**
	 * Wraps text at spaces into lines no wider than w - reserve. With maxLines above 0 the text is
	 * cut after that many lines, the last one ending in "...".
	 */
	static String[] SplitText(float w, Paint P, String text, float reserve, int maxLines) {
		Vector<String> R = new Vector<String>();
		String line = "";
		for (String word : text.split(" ")) {
			String t = line.length() == 0 ? word : line + " " + word;
			// A line always takes its first word, so a word wider than the limit gets a line of
			// its own.
			if (line.length() > 0 && P.measureText(t) > w - reserve) {
				R.add(line);
				line = word;
			} else
				line = t;
		}
		R.add(line);
		if (maxLines > 0 && R.size() > maxLines) {
			R.setSize(maxLines);
			// The dots are added after wrapping, so that last line may end wider than the limit.
			R.set(maxLines - 1, R.get(maxLines - 1) + "...");
		}
		return R.toArray(new String[0]);
	}

	/**
	 * The text on one line: cut at a word, followed by "...", when it is wider than w.
	 */
	static String SplitTextTrimmed(float w, Paint P, String text) {
		String[] L = SplitText(w - P.measureText("..."), P, text);
		return L.length == 1 ? L[0] : L[0] + "...";
	}

	static void DrawTextCenter(Canvas c, float x, float y, float w, float h, String[] lines, Paint P) {
		float lh = h / lines.length;
		for (int i = 0; i < lines.length; i++)
			c.drawText(lines[i], x + (w - P.measureText(lines[i])) / 2, y + lh * i + CustomResourceManager.Cen(P, lh), P);
	}

	/**
	 * Draws the lines right-aligned in (x, y, w, h), ending reserve px from the right edge, each in
	 * an equal share of h. Every place where Highlight occurs gets HP's colour behind it first.
	 */
	static void DrawTextRightJust(Canvas c, float x, float y, float w, float h, String[] lines, Paint P, float reserve, String Highlight, Paint HP) {
		float lh = h / lines.length, r = x + w - reserve;
		for (int i = 0; i < lines.length; i++) {
			String L = lines[i];
			float ly = y + lh * i;
			// An empty Highlight is skipped; each search restarts one character on, so overlapping
			// matches each get a rectangle.
			if (Highlight != null && Highlight.length() > 0)
				for (int s = L.indexOf(Highlight); s >= 0; s = L.indexOf(Highlight, s + 1)) {
					// The lines are right-aligned and read right to left, so the first s
					// characters lie to the right of the match: its right edge is r less their
					// width.
					float e = r - P.measureText(L, 0, s), b = e - P.measureText(Highlight);
					c.drawRect(b, ly, e, ly + lh, HP);
				}
			c.drawText(L, r - P.measureText(L), ly + CustomResourceManager.Cen(P, lh), P);
		}
	}
}
