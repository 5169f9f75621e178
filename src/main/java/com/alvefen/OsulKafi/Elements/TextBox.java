package com.alvefen.OsulKafi.Elements;

import android.content.Context;
import android.graphics.Bitmap;

public class TextBox extends PageElement {
	public interface Actions {
		void onDone(String t);

		void onchange(String newtext);
	}

	public TextBox(Context c, Bitmap B1, Bitmap B2, Actions A) {
		super(c);
	}
}
