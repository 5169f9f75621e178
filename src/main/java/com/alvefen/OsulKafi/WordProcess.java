/*
 * Static helpers with no state: Process returns the word unchanged, WordWidth measures it with the
 * given paint, and DrawWordPure lays a copy without diacritics over the full word.
 */
package com.alvefen.OsulKafi;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

/**
 * Measures and draws single Arabic words. Android's text drawing joins the letters and sets them
 * right to left by itself, so a word is drawn as it is written.
 */
public class WordProcess {
	public static String Process(String W) {
		return W;
	}

	public static float WordWidth(String W, Paint P) {
		return P.measureText(W);
	}

	/**
	 * Draws the whole word in DP, then its letters without diacritics in P over it, both ending at
	 * the same right edge.
	 */
	public static void DrawWordPure(Canvas c, float x, float y, String W, TextPaint P, TextPaint DP) {
		c.drawText(W, x, y, DP);
		// Strips the code points U+064B through U+065F, which are Arabic combining marks.
		String L = W.replaceAll("[\u064b-\u065f]", "");
		// The start x moves right by the full word's width in DP minus the bare word's width in P,
		// so both strings end at the same right edge.
		c.drawText(L, x + DP.measureText(W) - P.measureText(L), y, P);
	}
}
