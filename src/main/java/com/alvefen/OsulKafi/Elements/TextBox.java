/*
 * A single-line search field that paints its own background and icon beneath the EditText's text.
 * The constructor sets the left padding to the icon's width plus two margins, so typed text never
 * runs under the icon. That same left strip is the tap area that submits. Every edit, the
 * keyboard's action and a tap on the strip all call the one Actions object with the field's whole
 * text.
 */
package com.alvefen.OsulKafi.Elements;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alvefen.OsulKafi.CustomResourceManager;
import com.alvefen.OsulKafi.GPainterManager;

/**
 * Search field: right-to-left text over the field image B1, with the search icon B2 at its left.
 * Every edit goes to onchange; the keyboard's search action or a tap on the icon goes to onDone.
 */
public class TextBox extends EditText {
	public interface Actions {
		void onDone(String t);

		void onchange(String newtext);
	}

	Bitmap Bg, Icon;
	Actions A;
	int Pd;

	public TextBox(Context c, Bitmap B1, Bitmap B2, Actions A) {
		super(c);
		Bg = B1;
		Icon = B2;
		this.A = A;
		// Pd, 15 design units scaled by gv, is the gap on each side of the icon and also the right
		// text margin.
		Pd = (int) CustomResourceManager.gv(c, 15);
		setBackground(null);
		setSingleLine();
		setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		setTextDirection(TEXT_DIRECTION_RTL);
		setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		setTextColor(0xff000000);
		setTypeface(CustomResourceManager.GetUIFont(c, Typeface.NORMAL));
		setTextSize(TypedValue.COMPLEX_UNIT_PX, CustomResourceManager.gv(c, 40));
		setPadding(Icon.getWidth() + Pd * 2, 0, Pd * 2, 0);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int st, int n, int a) {
			}

			@Override
			public void onTextChanged(CharSequence s, int st, int b, int n) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				A.onchange(s.toString());
			}
		});
		setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int id, KeyEvent e) {
				A.onDone(getText().toString());
				// Returns true for any action id, so the keyboard's own handling never runs after
				// onDone.
				return true;
			}
		});
	}

	@Override
	protected void onDraw(Canvas c) {
		// The canvas is moved by the text's scroll; the images stay in place.
		int x = getScrollX(), r = Bg.getHeight() / 3;
		GPainterManager.DrawRect(c, Bg, r, r, r, r, x, 0, getWidth(), getHeight());
		c.drawBitmap(Icon, x + Pd, (getHeight() - Icon.getHeight()) / 2f, null);
		super.onDraw(c);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// The strip tested is exactly the left padding set in the constructor; only the finger
		// lifting there submits, and every other event goes to EditText.
		if (e.getAction() == MotionEvent.ACTION_UP && e.getX() < Icon.getWidth() + Pd * 2) {
			A.onDone(getText().toString());
			return true;
		}
		return super.onTouchEvent(e);
	}
}
