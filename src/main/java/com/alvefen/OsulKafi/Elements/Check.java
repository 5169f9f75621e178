/*
 * Tappable built from a title, event and width, with two fixed image names.
 */
package com.alvefen.OsulKafi.Elements;

import android.content.Context;

public class Check extends Tappable {

	public Check(Context c,String T, Event E, int wid) {
		super(c, E, wid, T, "chk2.png", "chk1.png");	
	}
}
