package com.alvefen.OsulKafi.Elements;

import android.content.Context;

import java.util.Vector;

public class Tree extends PageElement {
	public interface DataProvider {
		void LeafeClick(Node N);

		Vector<Node> Nodes(Node Par, Tree T);
	}

	public String EmptyMessage = "";
	public float scrollDistnace = 0;

	public Tree(Context c, DataProvider P) {
		super(c);
	}

	public void ClearPage() {
	}

	public void reset() {
	}

	public void Search(String w) {
	}
}
