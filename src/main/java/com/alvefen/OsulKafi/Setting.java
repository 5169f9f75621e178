/*
 * Builds the settings screen as a vertical scroll of seven combo boxes and two check boxes, each
 * tied to one DataManager setting key. For each control, the stored value is read from GetDb() to
 * set its starting selection, and the change callback writes the new value back as a string. The
 * database is the only state the controls share. Font size is the exception: it is stored as a
 * pixel size derived from CustomResourceManager.SampleWidth and is mapped back to a combo index on
 * load.
 */
package com.alvefen.OsulKafi;

import android.graphics.Canvas;
import android.os.Bundle;

import com.alvefen.OsulKafi.Elements.Check;
import com.alvefen.OsulKafi.Elements.ComboControl;
import com.alvefen.OsulKafi.Elements.EventController;
import com.alvefen.OsulKafi.Elements.Page;
import com.alvefen.OsulKafi.Elements.Tappable;

public class Setting extends Page {

	ComboControl fontCombo,colorCombo,sizeCombo,speedCombo,marginCombo;
	Check roshanmandanCheck,sazegariCheck;
	ComboControl erabColorCombo;
	ComboControl meanMethodCombo;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before any control is built and before the size mapping reads
		// CustomResourceManager.SampleWidth.
		CustomResourceManager.initialize(Context());
		// Every control is as wide as the untitled page frame minus DefPadding on each side. The
		// font callback calls ClearFont before it saves the new index.
		fontCombo = new ComboControl(Context(),GetBasePageKadrNoTitle().width()- (int)(DefPadding*2f), gr(R.string.GhalameMoton),gar(R.array.fonts),new EventController() {
			@Override
			public void OnChanged(int newstatus) {
				CustomResourceManager.ClearFont(Context());
				GetDb().setVal(DataManager.Setting_FontType,""+newstatus );
			}
		});
		// Combos store their selected index as text, and getVali turns that string back into the
		// index the callback wrote.
		fontCombo.CurSel = GetDb().getVali(DataManager.Setting_FontType);
		AddToScroll();
		AddToScroll(fontCombo);
		
		colorCombo = new ComboControl(Context(),GetBasePageKadrNoTitle().width()- (int)(DefPadding*2f), gr(R.string.RangeMoton),gar(R.array.colors),new EventController() {
			@Override
			public void OnChanged(int newstatus) {
				GetDb().setVal(DataManager.Setting_FontColor,""+newstatus );
			}
		});
		colorCombo.CurSel = GetDb().getVali(DataManager.Setting_FontColor);
		AddToScroll();
		AddToScroll(colorCombo);
		
		erabColorCombo = new ComboControl(Context(),GetBasePageKadrNoTitle().width()- (int)(DefPadding*2f), "رنگ اعراب",gar(R.array.Ecolors),new EventController() {
			@Override
			public void OnChanged(int newstatus) {
				GetDb().setVal(DataManager.Setting_ErabColor,""+newstatus );
			}
		});
		erabColorCombo.CurSel = GetDb().getVali(DataManager.Setting_ErabColor);
		AddToScroll();
		AddToScroll(erabColorCombo);
		
		meanMethodCombo= new ComboControl(Context(),GetBasePageKadrNoTitle().width()- (int)(DefPadding*2f), "نوع ترجمه",new String[]{"ترجمه زیر خط","ترجمه پاراگراف","ترجمه جدا"},new EventController() {
			@Override
			public void OnChanged(int newstatus) {
				GetDb().setVal(DataManager.Setting_MeanMethod,""+newstatus );
			}
		});
		meanMethodCombo.CurSel = GetDb().getVali(DataManager.Setting_MeanMethod);
		AddToScroll();
		AddToScroll(meanMethodCombo);
		

		sizeCombo = new ComboControl(Context(),GetBasePageKadrNoTitle().width()- (int)(DefPadding*2f), gr(R.string.SizeMoton),gar(R.array.size),new EventController() {
			@Override
			public void OnChanged(int newstatus) {
				// Turns the chosen index into a pixel size as a fraction of SampleWidth: 0 gives
				// 0.35, 1 gives 0.55, 2 gives 0.75, 3 gives 0.95 and 4 gives the full width, while
				// any other index keeps 0.45. With SampleWidth 100, index 1 stores "55.0".
				float sz = CustomResourceManager.SampleWidth *0.45f;
				switch (newstatus) {
				case 0:sz = CustomResourceManager.SampleWidth*0.35f;break;
				case 1:sz = CustomResourceManager.SampleWidth*0.55f;break;
				case 2:sz = CustomResourceManager.SampleWidth*0.75f;break;
				case 3:sz = CustomResourceManager.SampleWidth*0.95f;break;
				case 4:sz = CustomResourceManager.SampleWidth;break;
				}

				GetDb().setVal(DataManager.Setting_FontSize,""+sz );
			}
		});
		int CS;
		// Maps the stored size back to the first band it fits under, and a stored 0 selects index
		// 2. With SampleWidth 100, a stored 55 fails <= 35 and passes <= 55, giving index 1; the
		// 0.45 fallback also lands on index 1. The bands match the saved size only while
		// SampleWidth stays the same.
		float sz = GetDb().getValf(DataManager.Setting_FontSize);
		if (sz==0) CS = 2;
		else if (sz <= CustomResourceManager.SampleWidth*0.35f)CS = 0;
		else if (sz <= CustomResourceManager.SampleWidth*0.55f)CS = 1;
		else if (sz <= CustomResourceManager.SampleWidth*0.75f)CS = 2;
		else if (sz <= CustomResourceManager.SampleWidth*0.95f)CS = 3;
		else CS = 4;
		
		sizeCombo.CurSel = CS;
		AddToScroll();
		AddToScroll(sizeCombo);
		
		speedCombo = new ComboControl(Context(),GetBasePageKadrNoTitle().width()- (int)(DefPadding*2f), gr(R.string.SorateHarkatMoton),gar(R.array.speeds),new EventController() {
			
			@Override
			public void OnChanged(int newstatus) {
				GetDb().setVal(DataManager.Setting_TextSpped,""+newstatus );
			}
		});
		speedCombo.CurSel = GetDb().getVali(DataManager.Setting_TextSpped);
		AddToScroll();
		AddToScroll(speedCombo);
		
		marginCombo = new ComboControl(Context(),GetBasePageKadrNoTitle().width()- (int)(DefPadding*2f), gr(R.string.hashie),gar(R.array.margins),new EventController() {
			
			@Override
			public void OnChanged(int newstatus) {
				GetDb().setVal(DataManager.Setting_TextMargin,""+newstatus );
			}
		});
		marginCombo.CurSel = GetDb().getVali(DataManager.Setting_TextMargin);
		AddToScroll();
		AddToScroll(marginCombo);
		
		
		
		roshanmandanCheck = new Check(Context(),gr(R.string.roshanmandan),new Tappable.Event() {
			@Override
			public void onchange(boolean chkd) {
				// Check boxes store "1" or "0", and on load only an exact 1 counts as checked.
				if (chkd)
					GetDb().setVal(DataManager.Setting_Roshanmandan,"1");
				else 
					GetDb().setVal(DataManager.Setting_Roshanmandan,"0");
			}
		},GetBasePageKadrNoTitle().width()- (int)(DefPadding*2f) );
		roshanmandanCheck.Checked = GetDb().getVali(DataManager.Setting_Roshanmandan) == 1;
		AddToScroll();
		AddToScroll(roshanmandanCheck);
		
		
		sazegariCheck = new Check(Context(),gr(R.string.sazegaribacharkhesh),new Tappable.Event() {
			@Override
			public void onchange(boolean chkd) {
				if (chkd)
					GetDb().setVal(DataManager.Setting_Sazegaricharkhesh,"1");
				else 
					GetDb().setVal(DataManager.Setting_Sazegaricharkhesh,"0");
			}
		},GetBasePageKadrNoTitle().width()- (int)(DefPadding*2f) );
		sazegariCheck.Checked = GetDb().getVali(DataManager.Setting_Sazegaricharkhesh) == 1;
		AddToScroll();
		AddToScroll(sazegariCheck);

	}

	@Override
	protected void DrawBg(Canvas c) {
		DrawBasePage(c);
		DrawTitleBar(c,new String[]{gr(R.string.apptitle),gr(R.string.settings)});
		super.DrawBg(c);
	}
	@Override
	protected void onDestroy() {
		// Each control's Destroy runs before the page's own teardown in super.onDestroy.
		fontCombo.Destroy();
		colorCombo.Destroy();
		sizeCombo.Destroy() ;
		speedCombo.Destroy();
		marginCombo.Destroy();
		erabColorCombo.Destroy();
		meanMethodCombo.Destroy();
		roshanmandanCheck.Destroy();
		sazegariCheck.Destroy() ;
		fontCombo = null;
		colorCombo = null;
		sizeCombo = null;
		speedCombo = null;
		marginCombo = null;
		roshanmandanCheck = null;
		sazegariCheck = null;
		super.onDestroy();
	}
	
	
}
