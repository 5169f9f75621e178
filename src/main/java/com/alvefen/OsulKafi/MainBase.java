/*
 * Draws a home menu: a framed background, a logo area drawn by a subclass hook, and a vertically
 * scrollable column of frame bitmaps, each with an icon and a title from Titles. Down marks the
 * row under the finger as selected, and SingleTapUp runs DoAction only when the tap ends on that
 * same row; Scroll and Fling clear the selection and move the list offset yy, which addoffset
 * clamps. Fling momentum is not applied at once but consumed a little on every DrawBg call.
 * Subclasses supply Titles, DrawLogo, LogoTouched and DoAction.
 */
package com.alvefen.OsulKafi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.os.Bundle;

import com.alvefen.OsulKafi.Elements.Page;

import java.util.Vector;

public class MainBase extends Page{
	float kadrtop;
	float kadrbottom;
	private Bitmap k;
	private Bitmap S;

	private Bitmap Kadr;
	private Bitmap Bg;
	private Rect Rct;
	private float logotop;
	private Paint GrayPainter;
	private Paint Captioner =new Paint();
	
	private float horoffset=0;
	private int starticon=0;
	private float vertspeed=0;
	private float hordistance=0;
	private Vector<Bitmap> Icons=new Vector<Bitmap>();
	private float ic=0;
	float yy=0;
	int selected=-1;
	float kadrdistnace;
	@Override
	protected void onCreate(Bundle savedInstanceState)  {
		super.onCreate(savedInstanceState);
		
		Kadr=GetFitImage("mainkadr.png");
		Bg=GetFitImage("mainbg.png");
		k=GetFitImage("kadr.png");
		S=GetFitImage("Skadr.png");
		// Icons I1 to I15 are loaded in order and missing files are skipped, so row i shows the
		// i-th icon found, and Titles needs at least as many entries as icons loaded because the
		// draw loop indexes it by icon index.
		for(int i=1;i<=15;i++){
			Bitmap I=GetFitImage("I"+i+".png");
			if(I!=null){
				I=CustomResourceManager.GetResizedImage(gv(80), I);
				Icons.add(I);
			}
		}
		
		
		Txt=new Paint();
		Txt.setTextAlign(Paint.Align.RIGHT);
		Txt.setAntiAlias(true);
		texth=gv(60);
		Txt.setTypeface(Typeface.createFromAsset(this.getAssets(),"nassim-bold.otf"));
		GPainterManager.FitTextH(texth, Txt);
		Txt.setColor(0xFF000830);
		// STxt copies Txt's font, size and alignment, changing only the colour, for the selected
		// row.
		STxt=new Paint(Txt);
		STxt.setColor(0xFFFFFFFF);
		Titles=new String[]{
				"فهرست کتابها",
				"جستجو",
				"درباره",
				"تنظیمات",
				"یادداشت",
				"آخرین دسترسی",
				"پیامهای دریافتی",
				"علاقمندیها"
		};
		Rct=GetBasePageKadrFull();
		
		GrayPainter=new Paint();
		// A zero-saturation colour matrix turns GrayPainter into a grayscale filter.
		ColorMatrix m=new ColorMatrix();
		m.setSaturation(0);
		kadrdistnace=gv(10);
		ColorMatrixColorFilter F=new ColorMatrixColorFilter(m);
		GrayPainter.setColorFilter(F);
	}
	@Override
	protected void DrawBg(Canvas c) {
		DrawBasePage(c);
		
		GPainterManager.DrawRect(c, Kadr, gvI(20), gvI(20), gvI(20), gvI(20),
				Rct.left, Rct.top, Rct.width(), Rct.height());
		float kw=gv(20);
		// Clipping to the frame interior, inset 20 units, keeps the background inside the border.
		c.clipRect(Rct.left+kw, Rct.top+kw, Rct.right-kw, Rct.bottom-kw, Region.Op.REPLACE);
		DrawCenter(c, Bg, Rct.left+Rct.width()/2, Rct.top+Rct.height()/5*2);
		float lc=Rct.top+Rct.height()/4f;
		logotop=lc;
		lc=DrawLogo(c, Rct, lc);
		ic=Rct.top+Rct.height()/1.2f;
		if(ic-gv(335)<lc){
			ic=lc+gv(335);
		}
		
		
		// Each frame moves the list by vertspeed and divides it by 1.7, e.g. 100, 58.8, 34.6 and
		// so on, until it falls under 0.1 and stops.
		if(vertspeed!=0){
			addoffset(-vertspeed);
			vertspeed=vertspeed/1.7f;
			if(Math.abs(vertspeed)<0.1){
				vertspeed=0;
			}
		}
		
		// The list window runs from 20 units below the logo's bottom to 60 units above the view's
		// bottom; addoffset uses these bounds.
		kadrbottom=getHeight()-gv(60);
		kadrtop=gv(20)+lc;
		
		
		
		c.save();
		// The horizontal inset of 90 units together with the vertical window hides rows scrolled
		// partly out.
		c.clipRect(gv(90), kadrtop, getWidth()-gv(90), kadrbottom,Region.Op.REPLACE);
		float y=yy+kadrtop;
		float ll=(getWidth()-k.getWidth())/2;
		for(int i=0;i<Icons.size();i++){
			// Only rows overlapping the window are drawn, but y advances by row height plus gap
			// for every row so positions stay consistent.
			if(k.getHeight()+y>kadrtop&&y<kadrbottom){
				c.drawBitmap((selected==i?S:k), ll, y, null);
				// The icon is centred 75 units from the frame's right edge, and the title is
				// right-aligned 145 units in and centred vertically by Cen.
				c.drawBitmap(Icons.elementAt(i),ll+k.getWidth()-gv(75)-Icons.elementAt(i).getWidth()/2,y+k.getHeight()/2-Icons.elementAt(i).getHeight()/2, null);
				c.drawText(Titles[i], ll+k.getWidth()-gv(145), y+CustomResourceManager.Cen(Txt, k.getHeight()), (selected==i?STxt:Txt));
			}
			y+=k.getHeight();
			y+=kadrdistnace;
		}
		c.restore();
		
	}
	/**
	 * Base hook draws nothing and returns lc unchanged; overrides return the y where the logo
	 * ends, which sets kadrtop.
	 */
	protected float DrawLogo(Canvas c, Rect Rct,float lc) {
		
		return lc;
	}
	
	/**
	 * B is drawn centred at cx, cy on a canvas the size of mask, then DST_IN keeps B's pixels only
	 * where the mask has alpha.
	 */
	public Bitmap GetMasked(Bitmap B,Bitmap mask,float cx,float cy){
		Bitmap maskedImage = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(maskedImage);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        tempCanvas.drawBitmap(B,cx-B.getWidth()/2, cy-B.getHeight()/2, null);
        tempCanvas.drawBitmap(mask, 0, 0, paint);
        paint.setXfermode(null);
        return maskedImage;
	}
	
	/**
	 * Same as GetMasked but B is scaled by scl about the centre, e.g. a 100-pixel-wide B at 0.5
	 * spans cx-25 to cx+25.
	 */
	public Bitmap GetMaskedScaled(Bitmap B,Bitmap mask,float cx,float cy,float scl){
		Bitmap maskedImage = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(maskedImage);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        tempCanvas.drawBitmap(B, new Rect(0, 0, B.getWidth(), B.getHeight()),
        		new RectF(cx-(B.getWidth()*scl)/2, cy-(B.getHeight()*scl)/2, (B.getWidth()*scl)/2+cx, (B.getHeight()*scl)/2+cy), null);
        tempCanvas.drawBitmap(mask, 0, 0, paint);
        paint.setXfermode(null);
        return maskedImage;
	}
	
	
	
	
	

	@Override
	public boolean Scroll(float Prex, float Prey, float Curx, float Cury,
			float dx, float dy) {
		// Dragging clears the selection so lifting the finger after a scroll does not trigger a
		// row.
		Upped=false;
		selected=-1;
		addoffset(-dy);
		
		return true;
	}
	
	@Override
	public boolean Fling(float Prex, float Prey, float Curx, float Cury,
			float velx, float vely) {
		selected=-1;
		
		// Velocity is negated and divided by 25, e.g. vely -2500 gives vertspeed 100, which DrawBg
		// then consumes.
		vertspeed=(-vely)/25;
		
		return super.Fling(Prex, Prey, Curx, Cury, velx, vely);
	}

	/**
	 * yy is the list offset and never exceeds 0; the total list height icsh is computed once, on
	 * first call, and the lower bound h-icsh makes the last row end at the window bottom, e.g. h
	 * 800 and icsh 1200 allow yy from -400 to 0; a list shorter than the window stays at 0.
	 */
	private void addoffset(float f) {
		yy+=f;
		if(yy>0){
			yy=0;
		}
		if(icsh==0){
			for(int i=0;i<Icons.size();i++){
				icsh+=k.getHeight();
				icsh+=kadrdistnace;
			}
		}
		float h=kadrbottom-kadrtop;
		if(yy<h-icsh){
			yy=h-icsh;
		}
		if(icsh<h)yy=0;
	}
	

	protected boolean LogoTouched(float x,float y,float logtop,Rect Rect){
		return false;
	}
	boolean Upped=true;
	@Override
	public boolean Down(float x, float y) {
		Upped=false;
		// A logo hit runs action 0 immediately, without the select-then-tap sequence used for
		// rows.
		if(LogoTouched(x, y, logotop,Rct)){
			DoAction(0);
			return true;
		}
		float yp=yy+kadrtop;
		float ll=(getWidth()-k.getWidth())/2;
		// The hit test repeats the draw layout, and each row's band includes the gap below it, so
		// the bands leave no holes.
		if(x>ll&&x<k.getWidth()+ll){
			for(int i=0;i<Icons.size();i++){
				if(y>yp&&y<k.getHeight()+yp+kadrdistnace){
					selected=i;
					
					break;
				}
				
				
				yp+=k.getHeight();
				yp+=kadrdistnace;
			}
		}
		return super.Down(x, y);
	}
	@Override
	public boolean SingleTapUp(float x, float y) {
		float yp=yy+kadrtop;
		float ll=(getWidth()-k.getWidth())/2;
		if(x>ll&&x<k.getWidth()+ll){
			for(int i=0;i<Icons.size();i++){
				if(y>yp&&y<k.getHeight()+yp+kadrdistnace){
					// The action runs only if this row was selected on Down; the selection is
					// cleared on every path.
					if(selected==i){
						DoAction(i);
					}
					selected=-1;
					break;
				}
				
				
				yp+=k.getHeight();
				yp+=kadrdistnace;
			}
		}
		selected=-1;
		return super.SingleTapUp(x, y);
	}
	@Override
	public void Cancel() {
		selected=-1;
	}
	@Override
	public boolean Up(float x, float y) {
		Upped=true;
		return super.Up(x, y);
	}
	
	protected void DoAction(int i) {
		
	}
	Paint Txt;
	Paint STxt;
	/**
	 * Zero means the total list height has not yet been computed by addoffset.
	 */
	float icsh=0;
	float texth;
	
	public String[] Titles;
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Captioner=null;
		if(Icons!=null){
			Icons.clear();
			Icons=null;
		}
		
		Kadr=null;
		
		
		Bg=null;
		Rct=null;
		GrayPainter=null;
	}

}
