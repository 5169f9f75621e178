/*
 * The shared fields stay unset here. getPagewidth gives the view's full width without taking off
 * TextPaddings.
 */
package com.alvefen.OsulKafi.Elements;

import android.content.Context;
import android.text.TextPaint;

/**
 * What the pages and lines of a text view read from it: the text paint, the width of a space, the
 * padding on each side and the width of the text page.
 */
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
