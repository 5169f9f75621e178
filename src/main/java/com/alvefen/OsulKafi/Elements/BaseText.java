package com.alvefen.OsulKafi.Elements;

import android.content.Context;
import android.text.TextPaint;

public class BaseText extends PageElement {
	public TextPaint P;
	public float space;
	public float TextPaddings;

	BaseText(Context c) {
		super(c);
	}

	public float getPagewidth() {
		return getWidth();
	}
}
