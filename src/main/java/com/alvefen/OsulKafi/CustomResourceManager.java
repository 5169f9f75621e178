/*
 * Process-wide statics that every page and control reads. initialize caches the screen size in W
 * and H, gv turns a design size into pixels from the shorter side, and the image helpers build on
 * gv. W also works as a flag: while it is 0, gv re-reads the display metrics through initialize,
 * so setting it to 0 forces the size to be read again. Fonts are created once and cached;
 * ClearFont drops only the reading font.
 */
package com.alvefen.OsulKafi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.InputStream;

/**
 * Screen size, scaling, images and fonts shared by all pages. Sizes in the code are for a design
 * width of 720 px and are scaled to the screen's shorter side.
 */
public class CustomResourceManager {
	/**
	 * 0 means not read yet; Page.onRestart sets W back to 0 to force a new read.
	 */
	public static float W = 0, H = 0;
	public static float SampleWidth = 0;
	private static Typeface UIFont, TextFont;
	/**
	 * The asset of each entry of R.array.fonts, in the same order.
	 */
	static String[] TextFonts = new String[] { "F1.ttf", "nassim-bold.otf" };

	/**
	 * Reads the screen size when it is not known (W is 0), and the reference text size, and gives
	 * FarsiConvertor the application context for GetStringRev.
	 */
	public static void initialize(Context c) {
		if (W == 0) {
			DisplayMetrics dm = c.getResources().getDisplayMetrics();
			W = dm.widthPixels;
			H = dm.heightPixels;
		}
		// Recomputed on every call, not only when the size is read.
		SampleWidth = gv(c, 80);
		FarsiConvertor.Curcontext = c.getApplicationContext();
	}

	public static float gv(Context c, float v) {
		if (W == 0)
			initialize(c);
		// Using the shorter side keeps the scale the same in both orientations; on a 1080 x 1920
		// screen, gv(c, 80) = 80 * 1080 / 720 = 120.
		return v * Math.min(W, H) / 720f;
	}

	/**
	 * The asset image scaled like gv, or null when there is no such asset.
	 */
	public static Bitmap GetFitImage(Context c, String name) {
		try {
			InputStream in = c.getAssets().open(name);
			Bitmap B = BitmapFactory.decodeStream(in);
			in.close();
			float f = gv(c, 1);
			// Math.max(1, ...) keeps each side at least one pixel, since a bitmap cannot be made
			// with a zero size; a missing asset throws IOException and gives null.
			return Bitmap.createScaledBitmap(B, Math.max(1, Math.round(B.getWidth() * f)), Math.max(1, Math.round(B.getHeight() * f)), true);
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * B scaled to the given height, keeping its proportions.
	 */
	static Bitmap GetResizedImage(float size, Bitmap B) {
		return Bitmap.createScaledBitmap(B, Math.max(1, Math.round(B.getWidth() * size / B.getHeight())), Math.max(1, Math.round(size)), true);
	}

	/**
	 * The baseline offset that centres P's text in a band of height h.
	 */
	public static float Cen(Paint P, float h) {
		// ascent is negative and descent positive, so a band of 100 with ascent -40 and descent 10
		// gives (100 + 40 - 10) / 2 = 65, which puts the middle of the glyphs at the middle of the
		// band.
		return (h - P.ascent() - P.descent()) / 2;
	}

	public static float getTextWidth(Paint P, String s) {
		return P.measureText(s);
	}

	public static Typeface GetUIFont(Context c, int style) {
		if (UIFont == null)
			UIFont = Typeface.createFromAsset(c.getAssets(), "F1.ttf");
		// The face is loaded from the asset once; each call only derives the requested style from
		// it.
		return Typeface.create(UIFont, style);
	}

	/**
	 * The reading font chosen in the settings.
	 */
	public static Typeface GetTextFont(Context c) {
		if (TextFont == null) {
			int i = DataManager.GetData(c).getVali(DataManager.Setting_FontType);
			// The setting is clamped to the array, so an unset value (0) or an out-of-range one
			// still picks a font.
			TextFont = Typeface.createFromAsset(c.getAssets(), TextFonts[Math.max(0, Math.min(i, TextFonts.length - 1))]);
		}
		return TextFont;
	}

	static void ClearFont(Context c) {
		// The next GetTextFont reads the font setting again; the UI font stays cached.
		TextFont = null;
	}

	/**
	 * Opens the address in a browser; an address without a scheme gets http://.
	 */
	static void OpenUrl(String url, Context c) {
		if (!url.startsWith("http://") && !url.startsWith("https://"))
			url = "http://" + url;
		c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
