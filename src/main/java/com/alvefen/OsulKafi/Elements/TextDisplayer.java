package com.alvefen.OsulKafi.Elements;

import android.content.Context;

import com.alvefen.OsulKafi.Elements.TextElements.TPageBase;

public class TextDisplayer extends BaseText {
	public interface Provider {
	}

	public boolean FullText = false;
	public float TopPadding, BottonPadding;
	boolean Nighmode = false;
	Page Pg;
	TPageBase CurrentPage;

	public TextDisplayer(Context c, int width, String text) {
		super(c);
	}

	TextDisplayer(Context c, Provider Pv, int Startpage, int startword, String Srchs, boolean Ein, Page pm) {
		super(c);
		Pg = pm;
		LoadSettings(false);
	}

	void LoadSettings(boolean Simple) {
		P = new android.text.TextPaint();
	}

	void SetupNightmode() {
	}

	public void ToggleNightMode() {
		Nighmode = !Nighmode;
		SetupNightmode();
	}

	TPageBase GeneratePage(int pgnum) {
		return null;
	}

	String GetPageText(int pid) {
		return "";
	}

	String GetSpecialText(int pid, int i) {
		return null;
	}

	String[] GetTitles(int n) {
		return null;
	}

	float GetpageHeight() {
		return 0;
	}

	public int GetcurPos() {
		return 0;
	}

	public void ResetPage() {
	}

	public void SavePos() {
	}
}
