/*
 * Each word is measured once, with the paint given when it is made, so w and the line layout keep
 * that size. Draw records x for later hit tests, and Matchs compares OrgW whole (Ein) or as a
 * substring.
 */
package com.alvefen.OsulKafi.Elements.TextElements;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import com.alvefen.OsulKafi.DataManager;
import com.alvefen.OsulKafi.FarsiConvertor;

/**
 * One word of a line: the text as given (OrgW), the text drawn (W) and its width in the paint it
 * was made with. Marked words are drawn over the search highlight.
 */
class WordBase {
	float lastDrawnx;
	LineBase LineHandler;
	String OrgW, W;
	Paint PP;
	boolean Returend, Marked;
	int SubNum;
	float w;

	WordBase(String W, Paint P, int SubNum) {
		OrgW = W;
		this.W = W;
		PP = P;
		this.SubNum = SubNum;
		w = P.measureText(W);
	}

	/**
	 * The baseline, below a top, that centres P's text in a band 2*h high.
	 */
	float Cen(float h, TextPaint P) {
		// Ascent is negative: with ascent -30 and descent 10, the baseline is h + 10 below the
		// top.
		return h - (P.ascent() + P.descent()) / 2;
	}

	void Draw(Canvas c, float x, float ry, float lineheight, TextPaint P) {
		lastDrawnx = x;
		c.drawText(W, x, ry + Cen(lineheight / 2, P), P);
	}

	boolean Matchs(String Phr, boolean Ein) {
		return Ein ? OrgW.equals(Phr) : OrgW.contains(Phr);
	}

	String RemoveErab(String s) {
		return FarsiConvertor.RemoveErab(s);
	}

	String Standardize(String s) {
		return DataManager.RemoveArabic(s);
	}
}
