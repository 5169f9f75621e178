/*
 * Takes a word from the text box and runs the database search, either on the keyboard's done
 * action or on the button. Ein follows the exact-match check box. DoSearch puts the result cursor
 * in the static Sresult.cr before starting Sresult, and passes the word and the exact flag as
 * extras.
 */
package com.alvefen.OsulKafi;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

import com.alvefen.OsulKafi.Elements.Button;
import com.alvefen.OsulKafi.Elements.Check;
import com.alvefen.OsulKafi.Elements.Page;
import com.alvefen.OsulKafi.Elements.Tappable;
import com.alvefen.OsulKafi.Elements.TextBox;

/**
 * Search page: a word, the "exact" check and the search button; the matching sections go to
 * Sresult.
 */
public class Search extends Page {
	TextBox tb;
	Check chk;
	/**
	 * Ein changes only through the check box's onchange callback, and it stays false until the box
	 * is ticked.
	 */
	boolean Ein;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		float w = GetBasePageKadrNoTitle().width() - DefPadding * 2;
		tb = new TextBox(Context(), GetFitImage("srch.png"), GetFitImage("srch2.png"), new TextBox.Actions() {
			@Override
			public void onDone(String t) {
				DoSearch();
			}

			@Override
			public void onchange(String newtext) {
			}
		});
		// The value AddControl returns, plus a gv(25) gap, becomes the top of the next control.
		float Top = AddControl(tb, DefPadding, gv(50), w, gv(100)) + gv(25);
		chk = new Check(Context(), "جستجوی دقیق", new Tappable.Event() {
			@Override
			public void onchange(boolean chkd) {
				Ein = chkd;
			}
		}, (int) w);
		Top = AddControl(chk, DefPadding, Top, w, gv(90)) + gv(25);
		Button B = new Button(Context(), "جستجو", null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DoSearch();
			}
		}, true);
		AddControl(B, DefPadding, Top, w, B.getAffectiveHeight());
	}

	void DoSearch() {
		String w = tb.getText().toString().trim();
		// After the trim, input that is blank or only spaces shows a message and starts nothing.
		if (w.length() == 0) {
			ShowMessage(gr(R.string.search), "کلمه ای برای جستجو بنویسید.");
			return;
		}
		// The emptiness check comes before the lock check, so the message still shows while a
		// switch is locked.
		if (isSwitchLocked())
			return;
		SwitchLockPage();
		// The cursor goes through a static field, and it must be set before startActivity because
		// Sresult reads it from there.
		Sresult.cr = GetDb().Search(w, Ein);
		Intent I = GetIntent(Sresult.class);
		I.putExtra("SearchWord", w);
		// The flag is sent as an int, 1 for exact and 0 otherwise.
		I.putExtra("Ein", Ein ? 1 : 0);
		startActivity(I);
	}

	@Override
	protected void DrawBg(Canvas c) {
		DrawBasePage(c);
		DrawTitleBar(c, new String[] { gr(R.string.apptitle), gr(R.string.search) });
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		chk.Destroy();
		tb = null;
		chk = null;
	}
}
