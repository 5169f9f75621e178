/*
 * Runs the app start as the launcher does, and in a second test a tap on the splash. Host helpers
 * follow each started activity, so the chain from AlvefenBooks to Splash to MainPage is checked
 * one step at a time. Shot writes what a screen draws as a PNG.
 */
package com.alvefen.OsulKafi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start as Android's launcher does it. It also writes target/screen.png, the main menu it
 * reaches, on a 720x1600 screen. With -Dserver=address of a message server, the app is pointed at
 * it first; when the start's check adds messages, the notification, the inbox and the newest message
 * are opened as a user would, and written to target/inbox.png and target/message.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void LauncherRunsSplashIntoMainMenu() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		if (System.getProperty("server") != null)
			DataManager.GetData(app).setVal(DataManager.Setting_MessageServer, System.getProperty("server"));
		// The alarm is cleared first, so the check below shows that the start schedules one.
		Alarm.DestroyAlaram(app);
		CustomResourceManager.W = 0;
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		AlvefenBooks a = Host.Start(AlvefenBooks.class, launch);
		assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
		assertTrue(a.isFinishing());
		Splash s = (Splash) Host.Follow(a);
		View v = Host.Surface(s);
		// After 100 frames the splash has not moved on; 5 more frames and a tap open MainPage, and
		// only once.
		Host.Frames(v, 100);
		assertNull(Host.Next(s));
		Host.Frames(v, 5);
		Host.Tap(v, 10, 10);
		MainPage m = (MainPage) Host.Follow(s);
		assertNull("MainPage opens once", Host.Next(s));
		assertTrue(s.isFinishing());
		// 800dp at xhdpi, which has twice the base density, gives 1600 pixels.
		assertEquals(1600, Shot(m, "screen").getHeight());
		// A check after the start's own one reports once that has.
		final boolean[] checked = { false };
		Messages.CheckMessages(app, C -> checked[0] = true);
		// Waits up to 3000 × 10 ms, 30 s in all, idling the main looper each time so the callback
		// posted there can run.
		for (int i = 0; i < 3000 && !checked[0]; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		NotificationManager nm = app.getSystemService(NotificationManager.class);
		// Only when the check posted a notification are the inbox and the message opened and
		// written.
		if (shadowOf(nm).size() > 0) {
			Notification n = shadowOf(nm).getAllNotifications().get(0);
			System.out.println(shadowOf(n).getContentTitle() + ": " + shadowOf(n).getContentText());
			n.contentIntent.send();
			// The activity the content intent started is passed back through AlvefenBooks, as the
			// launcher would.
			Messages inbox = (Messages) Host.Follow(Host.Start(AlvefenBooks.class, shadowOf((Application) app).getNextStartedActivity()));
			Shot(inbox, "inbox");
			// A tap near the top of the list opens the first row.
			Host.Tap(Host.Holder(inbox).getChildAt(1), 10, 5);
			Shot(Host.Follow(inbox), "message");
		}
	}

	static Bitmap Shot(Activity a, String name) throws Exception {
		View v = Host.Holder(a);
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		// The path is relative to the working directory; without a target folder the stream can't
		// be opened and the test throws.
		FileOutputStream out = new FileOutputStream("target/" + name + ".png");
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return b;
	}

	@Test
	public void TapOpensMainMenuBeforeTheEnd() {
		Splash s = Host.Start(Splash.class);
		Host.Tap(Host.Surface(s), 10, 10);
		// A tap before the splash ends opens MainPage at once.
		assertEquals(".MainPage", Host.Next(s).getComponent().getShortClassName());
		assertTrue(s.isFinishing());
	}
}
