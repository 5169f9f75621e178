package com.alvefen.OsulKafi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
 * reaches, on a 720x1600 screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void LauncherRunsSplashIntoMainMenu() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Alarm.DestroyAlaram(app);
		CustomResourceManager.W = 0;
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		AlvefenBooks a = Host.Start(AlvefenBooks.class, launch);
		assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
		assertTrue(a.isFinishing());
		Splash s = (Splash) Host.Follow(a);
		View v = Host.Surface(s);
		Host.Frames(v, 100);
		assertNull(Host.Next(s));
		Host.Frames(v, 5);
		Host.Tap(v, 10, 10);
		MainPage m = (MainPage) Host.Follow(s);
		assertNull("MainPage opens once", Host.Next(s));
		assertTrue(s.isFinishing());
		Bitmap b = Host.Frames(Host.Surface(m), 1);
		FileOutputStream out = new FileOutputStream("target/screen.png");
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		assertEquals(1600, b.getHeight());
	}

	@Test
	public void TapOpensMainMenuBeforeTheEnd() {
		Splash s = Host.Start(Splash.class);
		Host.Tap(Host.Surface(s), 10, 10);
		assertEquals(".MainPage", Host.Next(s).getComponent().getShortClassName());
		assertTrue(s.isFinishing());
	}
}
