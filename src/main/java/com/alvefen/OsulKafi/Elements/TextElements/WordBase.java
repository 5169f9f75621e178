package com.alvefen.OsulKafi.Elements.TextElements;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

class WordBase {
	float lastDrawnx;
	LineBase LineHandler;
	String OrgW, W;
	Paint PP;
	boolean Returend;
	int SubNum;
	float w;

	WordBase(String W, Paint P, int s) {
		OrgW = W;
		this.W = W;
		PP = P;
	}

	float Cen(float h, TextPaint P) {
		return h;
	}

	void Draw(Canvas c, float x, float ry, float lineheight, TextPaint P) {
	}

	boolean Matchs(String Phr, boolean Ein) {
		return false;
	}

	String RemoveErab(String s) {
		return s;
	}

	String Standardize(String s) {
		return s;
	}
}
