package com.alvefen.OsulKafi.Elements;

import android.graphics.Canvas;

public class Node {
	public int id;
	protected int depth;
	protected Node Parent;
	protected Tree Handler;
	protected boolean Trimmed = true;
	protected float TrimmedHeight;
	float ExtendedHeight;

	protected Node(int id, boolean hc, Node Par, Tree T) {
		this.id = id;
		Parent = Par;
		Handler = T;
		depth = Par == null ? 0 : Par.depth + 1;
	}

	protected void SetExtended(float h) {
		ExtendedHeight = h;
	}

	protected float GetHeight() {
		return Trimmed ? TrimmedHeight : ExtendedHeight;
	}

	protected void DrawContent(Canvas c, float ofy, Node Selected, float w) {
	}

	protected boolean Match(String w) {
		return false;
	}
}
