package com.alvefen.OsulKafi.Elements.TextElements;

import com.alvefen.OsulKafi.Elements.BaseText;

public class TPageBase {
	public int Pagenum;
	BaseText TextHandler;
	boolean Availabel = true;
	LineBase FirstLine, TopLine;
	float TopOffset;
	String SearchedWord;
	boolean SearchEin;
	int StartingWord;

	TPageBase(int pagenum, BaseText Bt) {
		Pagenum = pagenum;
		TextHandler = Bt;
	}

	void Lnsadd(LineBase L) {
	}

	protected void SetupLines() {
	}

	void SearchinPage(String w, boolean Ein) {
	}

	LineBase FindLine(float y) {
		return FirstLine;
	}

	void Destroy() {
	}
}
