package com.alvefen.OsulKafi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
		Files.writeString(f.toPath(), "1|1403/01/01|سلام|متن یک\n2|1403/01/02|خبر|متن دو\n3|1403/01/03|نسخه نو|متن سه\n");
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/MessageServer.java", "" + port, f.getPath()).start();
		new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
		DataManager.GetData(app).setVal(DataManager.Setting_MessageServer, "http://127.0.0.1:" + port + "/messages");
		return p;
	}

	/**
	 * Runs a check and returns its count; checks run in turn, so those started before have reported by then.
	 */
	int Check() throws Exception {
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
			assertEquals(0, Check());
			assertEquals(3, DataManager.GetData(app).getMessages().getCount());
			assertEquals("3 " + app.getString(R.string.NewMessage), shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText());
			nm.cancelAll();
			shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation.send();
			assertEquals(0, Check());
			assertEquals(0, shadowOf(nm).size());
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
			Host.Next(Host.Start(AlvefenBooks.class));
			Check();
			shadowOf(nm).getAllNotifications().get(0).contentIntent.send();
			Intent i = shadowOf(app).getNextStartedActivity();
			assertEquals(AlvefenBooks.class.getName(), i.getComponent().getClassName());
			assertEquals(Messages.class.getName(), Host.Next(Host.Start(AlvefenBooks.class, i)).getComponent().getClassName());
		} finally {
			p.destroy();
		}
	}
}
