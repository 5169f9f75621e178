/*
 * The page hosts one Tree whose provider reads every stored message into a flat list, ignoring the
 * parent asked for, and opens MessagePage with the tapped node's id. Paints come by index from
 * SetupPaint: 0 bold and 1 normal for titles, 2 for dates, 3 for the separator, 4 for the unseen
 * mark. onRestart reloads the list. CheckMessages stands apart: it runs on one background thread
 * and reports on the main thread.
 */
package com.alvefen.OsulKafi;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alvefen.OsulKafi.Elements.Node;
import com.alvefen.OsulKafi.Elements.Page;
import com.alvefen.OsulKafi.Elements.Tree;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The inbox: the messages from the publisher's message server, newest first, the unseen ones in bold
 * with a coloured mark; a tap opens the message in MessagePage. CheckMessages fetches the new ones.
 */
public class Messages extends Page {
	public interface MessageEvent {
		void Added(int C);
	}

	Tree tree;
	float NodeSpacing, TreeWidth, Padding, lineheight, DateH, Mark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Padding = gv(15);
		lineheight = gv(40);
		DateH = gv(30);
		NodeSpacing = gv(20);
		Mark = gv(40);
		float Top = gv(20);
		TreeWidth = GetBasePageKadrNoTitle().width() - DefPadding * 2;
		tree = new Tree(Context(), new Tree.DataProvider() {
			// Columns of getMessages: 0 id, 1 title, 2 seen, 3 date.
			@Override
			public Vector<Node> Nodes(Node Par, Tree Hnd) {
				Vector<Node> R = new Vector<Node>();
				Cursor cr = GetDb().getMessages();
				while (cr.moveToNext())
					R.add(new MessageNode(cr.getInt(0), cr.getInt(2) == 0, cr.getString(1), cr.getString(3), Hnd));
				cr.close();
				return R;
			}

			@Override
			public void LeafeClick(Node N) {
				// A tap while isSwitchLocked is true does nothing; otherwise SwitchLockPage is
				// called before MessagePage starts.
				if (!isSwitchLocked()) {
					SwitchLockPage();
					Intent A = GetIntent(MessagePage.class);
					A.putExtra("Messageid", N.id);
					startActivity(A);
				}
			}
		});
		tree.EmptyMessage = "هیچ پیامی دریافت نشده است";
		AddControl(tree, DefPadding, Top, TreeWidth, GetBasePageKadrNoTitle().height() - Top);
	}

	/**
	 * A message: its title in up to two lines and its date under them; an unseen one is bold, with
	 * the mark at the right.
	 */
	public class MessageNode extends Node {
		String[] Lines;
		String Date;
		boolean Unseen;

		public MessageNode(int id, boolean Unseen, String Title, String Date, Tree Hand) {
			super(id, false, null, Hand);
			this.Unseen = Unseen;
			this.Date = Date;
			// The title wraps in the tree's width less the scroll strip, the padding on both sides
			// and the mark kept clear on the right. It is cut to two lines and measured with the
			// paint it is drawn in.
			Lines = GPainterManager.SplitText(TreeWidth - Hand.scrollDistnace - Padding * 2, GetPaint(Unseen ? 0 : 1), Title, Mark, 2);
			// Two lines and the date give 2 lineheight + DateH + 2 NodeSpacing, 150 units before
			// gv scaling.
			TrimmedHeight = lineheight * Lines.length + DateH + NodeSpacing * 2;
			SetExtended(TrimmedHeight);
		}

		@Override
		protected void DrawContent(Canvas c, float ofy, Node Selected, float w) {
			float x = Padding + Handler.scrollDistnace, y = ofy + NodeSpacing;
			// The mark sits in the middle of the Mark strip at the right, level with the first
			// line, with radius Mark / 5.
			if (Unseen)
				c.drawCircle(w - Padding - Mark / 2, y + lineheight / 2, Mark / 5, GetPaint(4));
			// An empty highlight means no highlighting, so the null paint is never used.
			GPainterManager.DrawTextRightJust(c, x, y, w - x - Padding, lineheight * Lines.length, Lines, GetPaint(Unseen ? 0 : 1), Mark, "", null);
			c.drawText(Date, x, y + lineheight * Lines.length + Cen(GetPaint(2), DateH), GetPaint(2));
			// The separator runs along the node's bottom edge.
			c.drawLine(0, ofy + GetHeight(), w, ofy + GetHeight(), GetPaint(3));
		}
	}

	@Override
	protected void DrawBg(Canvas c) {
		DrawBasePage(c);
		DrawTitleBar(c, new String[] { gr(R.string.apptitle), gr(R.string.Inbox) });
	}

	@Override
	protected void SetupPaint(int i, Paint P) {
		if (i == 0 || i == 1) {
			P.setColor(0xFF000000);
			P.setTypeface(CustomResourceManager.GetUIFont(Context(), i == 0 ? Typeface.BOLD : Typeface.NORMAL));
			// Sizes the title paints so one line fills lineheight; the date paint likewise fills
			// DateH.
			GPainterManager.FitTextH(lineheight, P);
		} else if (i == 2) {
			P.setColor(0xFF565656);
			GPainterManager.FitTextH(DateH, P);
		} else if (i == 3) {
			P.setColor(0xFFDFDBD5);
		} else if (i == 4) {
			P.setColor(0xFFA65728);
		}
	}

	@Override
	protected void onDestroy() {
		tree.Destroy();
		tree = null;
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		// The list is read again from the database, so seen states changed while the page was
		// hidden show.
		tree.reset();
		super.onRestart();
	}

	/**
	 * Checks run one after another, so two at once (the alarm's first run and CreateAlaram's own
	 * check) do not both fetch the same messages.
	 */
	static final Executor Checker = Executors.newSingleThreadExecutor();

	/**
	 * Asks the message server, off the main thread, for the messages newer than the newest stored
	 * one (GET address?last=id, answered by a JSON array of {id, title, date, body}), stores them
	 * and tells E on the main thread how many were added: 0 when none or when the server can't be
	 * reached.
	 */
	static void CheckMessages(Context c, final MessageEvent E) {
		final DataManager D = DataManager.GetData(c);
		// E is called through this main-thread Handler, so it may update views.
		final Handler H = new Handler(Looper.getMainLooper());
		Checker.execute(new Runnable() {
			@Override
			public void run() {
				int n = 0;
				try {
					String S = D.getVal(DataManager.Setting_MessageServer);
					// A stored server setting replaces the default address; last carries the
					// newest stored id so only newer messages come back.
					HttpURLConnection U = (HttpURLConnection) new URL((S == null ? "http://publisher.example/messages" : S)
							+ "?last=" + D.getLastMessageId()).openConnection();
					// Each wait is limited to 15 s; a timeout lands in the catch below like any
					// other failure.
					U.setConnectTimeout(15000);
					U.setReadTimeout(15000);
					InputStream in = U.getInputStream();
					ByteArrayOutputStream B = new ByteArrayOutputStream();
					byte[] b = new byte[4096];
					for (int r = in.read(b); r != -1; r = in.read(b))
						B.write(b, 0, r);
					in.close();
					JSONArray A = new JSONArray(B.toString("UTF-8"));
					for (int i = 0; i < A.length(); i++) {
						JSONObject M = A.getJSONObject(i);
						// Only messages AddMessage reports as added are counted.
						if (D.AddMessage(M.getInt("id"), M.getString("title"), M.getString("date"), M.getString("body")))
							n++;
					}
				} catch (Exception e) {
				}
				// Any failure ends the fetch, but messages stored before it still count in n; E
				// hears even a count of 0.
				final int C = n;
				H.post(new Runnable() {
					@Override
					public void run() {
						E.Added(C);
					}
				});
			}
		});
	}
}
