/*
 * Plays an animated splash and then opens MainPage. Each DrawBg call draws one frame and advances
 * a frame counter and a sweeping shader. After more than 100 frames, or at once on a touch, it
 * moves on, and the Nexted flag makes the switch happen only once.
 */
package com.alvefen.OsulKafi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Bundle;

import com.alvefen.OsulKafi.Elements.Page;

public class Splash extends Page {
	
	Bitmap Bg,Nlogo,Shader,Logtitle;
	int mode = 0,tick = 0;
	float shaderpos = 5;
	boolean Nexted = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bg = GetFitImage("covers.jpg");
		Nlogo = GetFitImage("AlvefenLogo.png");
		Shader = GetFitImage("Shader.png");
		Logtitle = GetFitImage("nafistitle.png");
		shaderpos= gv(7);
	}
	
	@Override
	protected void DrawBg(Canvas c) {
		tick++;
		c.drawBitmap(Bg, new Rect(0,0,Bg.getWidth(),Bg.getHeight()), new Rect(0,0,PageWidthI(),PageHeightI()), null);
		
		// Centres the logo horizontally and places its centre at gv(175) divided by the ratio of
		// background height to page height.
		float vas = Bg.getHeight()/PageHeight();
		float l = PageWidth()/2f,t;
		
		l -= Nlogo.getWidth()/2;
		t =gv(175) / vas;
		t -= Nlogo.getHeight()/2;
		c.drawBitmap(Nlogo, l,t , null);
		
		// The shader centre moves by 1/70 of the logo width each frame, so a 700-pixel logo moves
		// it 10 pixels. The title is drawn at the logo's top-left.
		shaderpos+= Nlogo.getWidth()/70f;
		c.drawBitmap(GetBgMasked(Shader, Logtitle,shaderpos,shaderpos), l,t , null);
		if (tick > 100)NextPage();
		
		

	}
	/**
	 * DST_IN keeps B's pixels only where the mask is opaque. The result has the mask's size, with
	 * B centred at (cx, cy).
	 */
	public Bitmap GetMasked(Bitmap B,Bitmap mask,float cx,float cy) {
		Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas tempCanvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		tempCanvas.drawBitmap(B,cx- B.getWidth()/2,cy- B.getHeight()/2,null);
		tempCanvas.drawBitmap(mask, 0, 0, paint);
		paint.setXfermode(null);
		return result;
	}
	public Bitmap GetBgMasked(Bitmap B,Bitmap mask,float cx,float cy) {
		Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas tempCanvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		tempCanvas.drawBitmap(B,cx- B.getWidth()/2,cy- B.getHeight()/2,null);
		// Multiplies the mask over B, so the title is tinted by the part of the shader under it.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
		tempCanvas.drawBitmap(mask, 0, 0, paint);
		paint.setXfermode(null);
		return result;
	}
	private void NextPage() {
		GetDb().isFavorites(0);
		if (!Nexted) {
			Nexted = true;
			SetPage(MainPage.class);
			finish();
		}
		
		
	}
	@Override
	public boolean Down(float x, float y) {
		NextPage();
		return true;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Bg = null;
		 Nlogo = null;
		 Shader = null;
		 Logtitle = null;
	}
}
