/*
 * Rows form a tree through Parent and the Children vector, each row keeping the Tree that owns it
 * in Handler. GetHeight picks which of the two heights a row takes. DrawContent and Match do
 * nothing here, and Match never reports a hit until a subclass overrides it.
 */
package com.alvefen.OsulKafi.Elements;

import android.graphics.Canvas;

import java.util.Vector;

/**
 * A row of a Tree. A node with children (hc) gets them from the tree's provider when first opened;
 * it is Trimmed (TrimmedHeight) until opened or found by a search, else ExtendedHeight. Subclasses
 * draw the row in DrawContent.
 */
public class Node {
	public int id;
	protected int depth;
	protected Node Parent;
	protected Tree Handler;
	protected boolean Trimmed = true;
	protected float TrimmedHeight;
	float ExtendedHeight;
	boolean hc, Opened;
	Vector<Node> Children;

	protected Node(int id, boolean hc, Node Par, Tree T) {
		this.id = id;
		this.hc = hc;
		Parent = Par;
		Handler = T;
		// A root has depth 0, and each child is one deeper than its parent.
		depth = Par == null ? 0 : Par.depth + 1;
	}

	protected void SetExtended(float h) {
		ExtendedHeight = h;
	}

	protected float GetHeight() {
		// Trimmed starts true, so a new row takes TrimmedHeight until something clears it.
		return Trimmed ? TrimmedHeight : ExtendedHeight;
	}

	protected void DrawContent(Canvas c, float ofy, Node Selected, float w) {
	}

	protected boolean Match(String w) {
		return false;
	}
}
