package com.alvefen.OsulKafi;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

public class WordProcess {
	public static String Process(String W) {
		return W;
	}

	public static float WordWidth(String W, Paint P) {
		return P.measureText(W);
	}

	public static void DrawWordPure(Canvas c, float x, float y, String W, TextPaint P, TextPaint DP) {
		c.drawText(W, x, y, P);
	}
}
