package com.alvefen.OsulKafi;

import android.content.Context;

import com.alvefen.OsulKafi.Elements.Page;

public class Messages extends Page {
	public interface MessageEvent {
		void Added(int C);
	}

	static void CheckMessages(Context c, MessageEvent E) {
	}
}
