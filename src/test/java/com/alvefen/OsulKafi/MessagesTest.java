/*
 * Runs the message check against a server process started from stubs/MessageServer.java on a free
 * port. It then checks the notification, the re-check the alarm starts, and the inbox and message
 * pages. Check waits for the CheckMessages callback by sleeping and idling the main looper in
 * turns. Clear empties the messages table and Alarm.instance before every test.
 */
package com.alvefen.OsulKafi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;

/**
 * The message check against the stand-in server (stubs/MessageServer.java), its notification and the inbox.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
	Application app = RuntimeEnvironment.getApplication();
	NotificationManager nm = app.getSystemService(NotificationManager.class);

	@Before
	public void Clear() {
		// The database and the alarm's guard outlive a test.
		DataManager.GetData(app).getWritableDatabase().delete("messages", null, null);
		Alarm.instance = null;
	}

	/**
	 * Starts the stand-in on a free port with three messages in its file and points the app at it.
	 */
	Process Serve() throws Exception {
		File f = File.createTempFile("messages", ".txt");
		f.deleteOnExit();
		// Each line holds four fields split by '|', which gives three messages.
		Files.writeString(f.toPath(), "1|1403/01/01|سلام|متن یک\n2|1403/01/02|خبر|متن دو\n3|1403/01/03|نسخه نو|متن سه\n");
		int port;
		// Port 0 lets the system pick a free port, and the socket is closed so the server can bind
		// to it.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/MessageServer.java", "" + port, f.getPath()).start();
		// readLine blocks until the server prints its first line, so the test goes on only after
		// the server has started writing.
		new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
		DataManager.GetData(app).setVal(DataManager.Setting_MessageServer, "http://127.0.0.1:" + port + "/messages");
		return p;
	}

	/**
	 * Runs a check and returns its count; checks run in turn, so those started before have reported by then.
	 */
	int Check() throws Exception {
		// R starts at -1 so the loop can tell that no count has come yet. After 2000 turns of 10
		// ms, about 20 s, it returns -1.
		final int[] R = { -1 };
		Messages.CheckMessages(app, C -> R[0] = C);
		for (int i = 0; i < 2000 && R[0] < 0; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return R[0];
	}

	@Test
	public void CheckAtStartAndOnAlarm() throws Exception {
		Process p = Serve();
		try {
			Host.Start(AlvefenBooks.class);
			// The check started with the app has already stored the three messages, so this later
			// check finds none new.
			assertEquals(0, Check());
			assertEquals(3, DataManager.GetData(app).getMessages().getCount());
			assertEquals("3 " + app.getString(R.string.NewMessage), shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText());
			nm.cancelAll();
			// Fires the scheduled alarm's check, and since nothing is new, no notification
			// follows.
			shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation.send();
			assertEquals(0, Check());
			assertEquals(0, shadowOf(nm).size());
			// With the server stopped, a check still reports 0 and the stored messages stay.
			p.destroy();
			p.waitFor();
			assertEquals(0, Check());
			assertEquals(3, DataManager.GetData(app).getMessages().getCount());
		} finally {
			p.destroy();
		}
	}

	@Test
	public void NotificationOpensInbox() throws Exception {
		Process p = Serve();
		try {
			// Next takes the intent from this first start off the queue, so it does not mix with
			// the intents read later.
			Host.Next(Host.Start(AlvefenBooks.class));
			Check();
			shadowOf(nm).getAllNotifications().get(0).contentIntent.send();
			Intent i = shadowOf(app).getNextStartedActivity();
			assertEquals(AlvefenBooks.class.getName(), i.getComponent().getClassName());
			// Started again with the notification's intent, AlvefenBooks goes on to Messages.
			assertEquals(Messages.class.getName(), Host.Next(Host.Start(AlvefenBooks.class, i)).getComponent().getClassName());
		} finally {
			p.destroy();
		}
	}

	static ShadowCanvas Draw(View v) {
		Canvas c = new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888));
		v.draw(c);
		return shadowOf(c);
	}

	static String Text(ShadowCanvas c) {
		String R = "";
		for (int i = 0; i < c.getTextHistoryCount(); i++)
			R += c.getDrawnTextEvent(i).text + "\n";
		return R;
	}

	@Test
	public void InboxListsAndOpensMessages() throws Exception {
		ActivityController<Messages> m = Robolectric.buildActivity(Messages.class).setup();
		assertEquals("هیچ پیامی دریافت نشده است\n", Text(Draw(Host.Holder(m.get()).getChildAt(1))));
		m.destroy();
		for (int i = 1; i <= 3; i++)
			DataManager.GetData(app).AddMessage(i, "عنوان " + i, "1403/01/0" + i, "متن پیام " + i);
		m = Robolectric.buildActivity(Messages.class).setup();
		View tree = Host.Holder(m.get()).getChildAt(1);
		String rows = "عنوان 3\n1403/01/03\nعنوان 2\n1403/01/02\nعنوان 1\n1403/01/01\n";
		ShadowCanvas c = Draw(tree);
		assertEquals(rows, Text(c));
		// Before anything is opened, every row draws one mark circle.
		assertEquals(3, c.getCirclePaintHistoryCount());
		// y 5 taps the first row, message 3, and its intent opens MessagePage.
		Host.Tap(tree, 10, 5);
		ActivityController<MessagePage> p = Robolectric.buildActivity(MessagePage.class, Host.Next(m.get())).setup();
		String page = Text(Draw(Host.Holder(p.get()))); // title, date and body
		assertTrue(page, page.replace('\n', ' ').contains("عنوان 3 1403/01/03 متن پیام 3"));
		p.destroy();
		m.pause().stop().restart().start().resume();
		c = Draw(tree);
		assertEquals(rows, Text(c));
		// The mark is gone from the first row only.
		assertEquals(2, c.getCirclePaintHistoryCount());
		// The one remaining first circle lies below the first row's second text, so it belongs to
		// a later row.
		assertTrue(c.getDrawnCircle(0).centerY > c.getDrawnTextEvent(1).y);
		m.destroy();
	}
}
