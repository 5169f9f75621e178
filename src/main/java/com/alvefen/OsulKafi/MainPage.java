/*
 * Concrete home menu: it supplies ten Titles, a logo made of a rotating L1 behind a fixed L2, and
 * DoAction, which maps the tapped row index to a destination. A tap on the logo reaches action 0
 * through LogoTouched, and the back key exits only on a second press within 3.5 seconds.
 */
package com.alvefen.OsulKafi;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.File;

public class MainPage extends MainBase {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Title order must match the DoAction cases 0 to 9 and the order in which icons were
		// loaded by the base class.
		Titles=new String[]{
				"فهرست",
				"جستجو",
				"تنظیمات",
				
				"آخرین دسترسی",
				"یادداشت",
				"علاقمندی ها",
				"پیام های دریافتی",
				"ارسال برای دیگران",
				"امتیاز در کافه بازار",
				"درباره"
		};
		L1=GetFitImage("lg1.png");
		L2=GetFitImage("lg2.png");
		s1=0;
	}
	@Override
	protected void DoAction(int i) {
		Intent I;
		switch(i){
		case 0:
			// Activity launches return early while a switch is locked and take the lock before
			// starting, so repeated taps start one page.
			if(isSwitchLocked())return;
			SwitchLockPage();
			I=new Intent(this, booktree.class);
			startActivity(I);
			
			break;
		case 1:
			SetPage(Search.class);
			break;
		case 2:
			SetPage(Setting.class);
			break;
			
		
		
		case 3:
			long la=GetDb().getVall(DataManager.Setting_LastAccessPage);
			// Zero means no last-access position was stored, so a message is shown instead.
			if(la==0){
				ShowMessage(gr(R.string.apptitle), gr(R.string.notavailabelastaccess));
				break;
			}
			if(isSwitchLocked())return;
			
			SwitchLockPage();
			// stored value packs the page number and word position as page*1000000+word
			int pg=(int) (la/1000000);
			// For example, 12000345 gives pg 12 and wrd 345.
			int wrd=(int) (la-(1000000*pg));
			I=GetIntent(TextPage.class);
			I.putExtra("FirstPagenum", pg);
			I.putExtra("startword",wrd);
			
			startActivity(I);
			
			break;
		case 4:
			SetPage(Notes.class);
			break;
		case 5:
			SetPage(Favorites.class);
			break;
			
		case 6:
			SetPage(Messages.class);
			break;
		case 7:
			try {
			      // Shares the installed package file found at publicSourceDir through a chooser;
			      // any failure is only logged.
			      PackageManager pm = getPackageManager();
			      ApplicationInfo ai = pm.getApplicationInfo(getPackageName(), 0);
			      File srcFile = new File(ai.publicSourceDir);
			      Intent share = new Intent();
			      share.setAction(Intent.ACTION_SEND);
			      share.setType("application/vnd.android.package-archive");
			      share.putExtra(Intent.EXTRA_SUBJECT,
			          getResources().getString(R.string.app_name));
			      share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(srcFile));
			      share.putExtra(Intent.EXTRA_SUBJECT, "books.example");
			      String sAux = getResources().getString(R.string.app_name) + "\n\n";
			      sAux += "http://books.example/?BookID=" + getResources().getString(R.string.BookID) + "\n\n";
			      share.putExtra(android.content.Intent.EXTRA_TEXT, sAux);
			      startActivity(Intent.createChooser(share, "books.example"));

			    } catch (Exception e) {
			      Log.e("ShareApp", "" + e.getMessage());
			    }
			break;
		case 8:
			try{
				// Opens the app's page in a store app picked by package name; if that app is
				// absent, startActivity throws and a message is shown.
				Intent intent = new Intent(Intent.ACTION_EDIT);
				intent.setData(Uri.parse("bazaar://details?id=com.alvefen.OsulKafi"));
				intent.setPackage("com.farsitel.bazaar");    
				startActivity(intent);
			}catch(Exception exp){
				ShowMessage("ثبت امتیاز", "جهت ثبت امتیاز ابتدا بازار را نصب کنید.");
			}
			break;
		case 9:
			SetPage(About.class);
			break;
		}
	}
	Bitmap L1,L2;
	float s1;
	
	@Override
	protected float DrawLogo(Canvas c, Rect Rct,float lc) {
		
		c.save();
		// L1 turns 0.4 degrees per draw about the logo centre and wraps past 360, while L2 is
		// drawn unrotated on top.
		c.rotate(s1, Rct.left+Rct.width()/2, lc);
		s1+=0.4;
		if(s1>360){
			s1-=360;
		}
		DrawCenter(c, L1, Rct.left+Rct.width()/2, lc);
		c.restore();
		DrawCenter(c, L2, Rct.left+Rct.width()/2, lc);
		// Returning L2's bottom edge makes the base class start the menu list below the logo.
		return lc+L2.getHeight()/2;
	}
	long lastBack=0;
	@Override
	public void onBackPressed() {
		// A first press records the time and shows a toast; a second within 3500 ms, e.g. at 2 s,
		// closes the page.
		if(System.currentTimeMillis()-lastBack>3500){
			lastBack=System.currentTimeMillis();
			ShowToast("برای خروج، دوباره کلیک نمایید.");
		}else{
			super.onBackPressed();
		}
	}

	@Override
	protected boolean LogoTouched(float x, float y, float lc, Rect R) {
		// The hit box is L2's bounds, centred horizontally in R and vertically on lc.
		float l=(R.width()-L2.getWidth())/2;
		return x>R.left+l&&x<R.right-l&&y>lc-L2.getHeight()/2&&y<lc+L2.getHeight()/2;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		L2=null;
		L1=null;
	}

}
