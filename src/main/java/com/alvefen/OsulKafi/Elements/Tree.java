/*
 * Roots is loaded by reset, and a node's children are asked of the provider only when it is first
 * opened. The list shown is rebuilt from the Opened flags by Shown on every draw and tap, which
 * also clamps the scroll offset Top. A fling keeps the view redrawing: onDraw moves Top by Speed
 * and decays it until it is nearly zero.
 */
package com.alvefen.OsulKafi.Elements;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.alvefen.OsulKafi.CustomResourceManager;

import java.util.Vector;

/**
 * A scrolling list of the nodes its DataProvider gives: a tap on a node with children shows them
 * below it, a second tap hides them; a tap on a leaf goes to LeafeClick. The strip of width
 * scrollDistnace on the left shows where the list is scrolled to.
 */
public class Tree extends PageElement {
	public interface DataProvider {
		void LeafeClick(Node N);

		Vector<Node> Nodes(Node Par, Tree T);
	}

	public String EmptyMessage = "";
	public float scrollDistnace;
	DataProvider Provider;
	Vector<Node> Roots;
	Node Selected;
	float Top, Total, Speed;
	Paint P;
	GestureDetector G;

	public Tree(Context c, DataProvider Pr) {
		super(c);
		Provider = Pr;
		scrollDistnace = gv(20);
		P = TitlePaint(0xff625b4b, Paint.Align.CENTER);
		G = new GestureDetector(c, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				Speed = 0;
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				Tap(e.getY());
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				Top += dy;
				invalidate();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// Like the main menu: each frame moves by Speed, then Speed is divided by 1.7.
				Speed = -vy / 25;
				invalidate();
				return true;
			}
		});
		reset();
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		G.onTouchEvent(e);
		return true;
	}

	/**
	 * The nodes shown, top to bottom; Total gets their height and Top is kept within the list.
	 */
	Vector<Node> Shown() {
		Vector<Node> R = new Vector<Node>();
		Add(R, Roots, false);
		Total = 0;
		for (Node N : R)
			Total += N.GetHeight();
		// When the list is shorter than the view, Total - getHeight() is negative and Top becomes
		// 0.
		Top = Math.max(0, Math.min(Top, Total - getHeight()));
		return R;
	}

	/**
	 * Adds L and the children of its open nodes to R; with all set, every node, loading the
	 * children of each node that has them.
	 */
	void Add(Vector<Node> R, Vector<Node> L, boolean all) {
		if (L == null)
			return;
		for (Node N : L) {
			R.add(N);
			if (all && N.hc && N.Children == null)
				N.Children = Provider.Nodes(N, this);
			if (all || N.Opened)
				Add(R, N.Children, all);
		}
	}

	void Open(Node N, boolean o) {
		if (o && N.Children == null)
			N.Children = Provider.Nodes(N, this);
		N.Opened = o;
		// Trimmed is the opposite of Opened here; Search then clears it for the nodes it finds.
		N.Trimmed = !o;
	}

	void Tap(float y) {
		Vector<Node> L = Shown();
		// t is each node's top on screen, starting Top above the view.
		float t = -Top;
		for (Node N : L) {
			if (y >= t && y < t + N.GetHeight()) {
				Selected = N;
				if (N.hc)
					Open(N, !N.Opened);
				else
					Provider.LeafeClick(N);
				break;
			}
			t += N.GetHeight();
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas c) {
		if (Roots == null || Roots.isEmpty()) {
			c.drawText(EmptyMessage, getWidth() / 2f, CustomResourceManager.Cen(P, getHeight()), P);
			return;
		}
		if (Speed != 0) {
			Top += Speed;
			// Speed shrinks by 1.7 each frame and stops below 0.1, so a speed of 100 moves about
			// 100 * 1.7 / 0.7, roughly 243 px, in all.
			Speed = Math.abs(Speed) < 0.1f ? 0 : Speed / 1.7f;
			invalidate();
		}
		Vector<Node> L = Shown();
		float y = -Top;
		for (Node N : L) {
			if (y + N.GetHeight() > 0 && y < getHeight())
				N.DrawContent(c, y, Selected, getWidth());
			y += N.GetHeight();
		}
		if (Total > getHeight()) {
			float h = getHeight();
			// The thumb spans the visible share: with Total 2000, height 500 and Top 500 it runs
			// from y 125 to 250, across the middle half of the strip's width.
			c.drawRect(scrollDistnace / 4, Top * h / Total, scrollDistnace * 3 / 4, (Top + h) * h / Total, P);
		}
	}

	public void ClearPage() {
		invalidate();
	}

	public void reset() {
		Roots = Provider.Nodes(null, this);
		Selected = null;
		Top = 0;
		invalidate();
	}

	/**
	 * Closes every node, then opens the nodes whose Match(w) is true and their parents, shows the
	 * found ones whole and scrolls to the first.
	 */
	public void Search(String w) {
		Vector<Node> L = new Vector<Node>();
		Add(L, Roots, true);
		Node F = null;
		// Everything is closed first, so only the paths to matches stay open.
		for (Node N : L)
			Open(N, false);
		for (Node N : L)
			if (N.Match(w)) {
				if (F == null)
					F = N;
				// Each ancestor opens if it has children; a matching leaf is only marked closed
				// and trimmed, and the next line untrims it.
				for (Node p = N; p != null; p = p.Parent)
					Open(p, p.hc);
				N.Trimmed = false;
			}
		// Top becomes the height of the nodes above the first match; with no match the loop stops
		// at once and Top stays 0. Shown clamps it on the next draw.
		Top = 0;
		for (Node N : Shown()) {
			if (N == F || F == null)
				break;
			Top += N.GetHeight();
		}
		invalidate();
	}

	@Override
	public void Destroy() {
		Provider = null;
		Roots = null;
		Selected = null;
	}
}
