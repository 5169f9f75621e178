/*
 * Shows one section's text full screen in a DoaTextDisplayer that fills the page, with orientation
 * following the sensor or locked to portrait depending on a stored setting. onCreate reads the
 * "startingword" and "secid" extras, then SetupPage builds the displayer around an anonymous
 * provider that fetches titles, text and meanings from DataManager by page number. On an
 * orientation change the current word position is read from the old displayer before it is
 * removed, so the rebuilt one resumes at the same word.
 */
package com.alvefen.OsulKafi;

import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;

import com.alvefen.OsulKafi.Elements.DoaTextDisplayer;
import com.alvefen.OsulKafi.Elements.Page;

public class FullScreen extends Page {
	int Pagenum=1;
	int startingword=0;
	DoaTextDisplayer Td;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startingword=GetI("startingword");
		// A rotation setting of 1 lets the sensor drive orientation; any other value forces
		// portrait, and both Activity() and this page get the request.
		if(GetDb().getVali(DataManager.Setting_Sazegaricharkhesh)==1){
			Activity().setRequestedOrientation(
					 ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}else{
			Activity().setRequestedOrientation(
					 ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		}
		
		// Pagenum must be set before SetupPage because the displayer receives it in its
		// constructor.
		Pagenum=GetI("secid");
		SetupPage();
		
	}
	@Override
	protected void DrawBg(Canvas c) {
		c.drawColor(Color.WHITE);
		
		
	}
	@Override
	protected void SetLsOrientation(boolean Landscaped) {
		 // Each switch into landscape flips night mode, so this relies on SetupPage having already
		 // created Td.
		 if(Landscaped)
			 Td.ToggleNightMode();
		super.SetLsOrientation(Landscaped);
	}
	@Override
	protected void ChnageOrientation(int newor) {
		
		// Td is null on a first call; otherwise its position is saved before removal so SetupPage
		// restarts at that word.
		if(Td!=null){
			startingword=Td.GetcurPos();
			HolderFullLayout.removeView(Td);
		}
		CustomResourceManager.W=0;
		CustomResourceManager.H=0;
		SetupPage();
		super.ChnageOrientation(newor);
	}
	@Override
	public void EndPage() {
		// Leaving the page puts the host activity back in portrait.
		Activity().setRequestedOrientation(
				 ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
	}
	private void SetupPage() {
		
		Td=new DoaTextDisplayer(Context(), new DoaTextDisplayer.DoaProvider() {
			
			@Override
			public int getPageCount(boolean Startnum) {
				return 1;
			}

			@Override
			public void PageChanged(int newpage) {
				ClearTitleBuffer();
			}

			@Override
			public void Event(int i) {

			}

			@Override
			public String[] GetTitles(int Pagenum) {
				
				return new String[]{
						gr(R.string.apptitle),
						
						DataManager.GetData(Context()).GetChapTitle(Pagenum),
						DataManager.GetData(Context()).GetSecTitle(Pagenum)
				};
			}

			@Override
			public String GetPageText(int pagenum, int Faraz) {
				// The cursor is closed on both branches; null means no row exists for this page
				// and Faraz.
				Cursor cr=DataManager.GetData(Context()).GetText(pagenum, Faraz);
				if(cr.moveToFirst()){
					String T=cr.getString(0);
					cr.close();
					return T;
				}else{
					cr.close();
					return null;					
				}
			}

			@Override
			public String GetPageMean(int pagenum, int Faraz) {
				Cursor cr=DataManager.GetData(Context()).GetMean(pagenum, Faraz);
				if(cr.moveToFirst()){
					String T=cr.getString(0);
					cr.close();
					return T;
				}else{
					cr.close();
					return null;					
				}
			}
			

			@Override
			public String GetSpecialPageText(int pid,int i) {
				// Only i equal to 1 yields special text, the section title with a marker prefix;
				// every other i gives null.
				if (i==1) {
					return "[.**.] "+DataManager.GetData(Context()).GetSecTitle(pid);
				}
				return null;
			}
		},Pagenum,startingword,null,true,this);
		// These display settings are applied after construction and before the view is added to
		// the layout.
		Td.FullText=true;
		Td.TopPadding=5;
		Td.BottonPadding=5;
		AddControltoFullLayout(Td,0,0,PageWidth(),PageHeight());
		
	}
	public void Nightmode(){
		Td.ToggleNightMode();
	}
	@Override
	protected void onDestroy() {
		// Assumes Td was created in onCreate; it is released and nulled before the base teardown.
		Td.Destroy();
		Td=null;
		System.gc();
		super.onDestroy();
	}
}
