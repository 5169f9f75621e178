package com.alvefen.OsulKafi.Elements.TextElements;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

public class LineBase {
	public static Paint ColoredRedP;
	boolean hasret;
	float lineheight;
	LineBase Next, Pre;
	TPageBase PageHandler;

	LineBase(int lid, TPageBase Container) {
		PageHandler = Container;
	}

	boolean AcceptSelect() {
		return true;
	}

	void AddWord(WordBase w) {
		w.LineHandler = this;
	}

	protected float DrawCanvas(Canvas c, float ry, TextPaint P) {
		return lineheight;
	}

	String GetText(float s, float e) {
		return "";
	}

	int GetWordCount() {
		return 0;
	}

	void SetLineType(int t) {
	}

	int Wordssize() {
		return 0;
	}
}
