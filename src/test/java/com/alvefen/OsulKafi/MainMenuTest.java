/*
 * Tests MainPage's scrolling menu. Its rows are one pitch apart, start at kadrtop shifted by the
 * scroll yy, and are visible only above kadrbottom. TapRow scrolls a row into that band with slow
 * drags and then taps its middle. The tests check the page each row starts, the saved-position
 * row, drag and fling limits, canvas save balance, double back to exit, the share and rate
 * intents, and that rows still work after FullScreen was rotated.
 */
package com.alvefen.OsulKafi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	ActivityController<MainPage> C;
	MainPage M;
	View S;
	float pitch;

	@Before
	public void Open() {
		C = Robolectric.buildActivity(MainPage.class).setup();
		M = C.get();
		S = Host.Surface(M);
		Host.Frames(S, 1);
		// pitch is the distance from one row to the next: the height of kadr.png plus
		// kadrdistnace.
		pitch = CustomResourceManager.GetFitImage(M, "kadr.png").getHeight() + M.kadrdistnace;
	}

	@After
	public void Close() {
		C.destroy();
		CustomResourceManager.W = 0;
	}

	/**
	 * Scrolls row i into the list band if needed, then taps it, and returns what it started.
	 */
	Intent TapRow(int i) {
		C.pause().resume();
		// While row i's bottom, yy + kadrtop + (i + 1) * pitch, is below kadrbottom, drags the
		// list up 100 px.
		while (M.yy + M.kadrtop + (i + 1) * pitch > M.kadrbottom)
			Host.Drag(S, S.getWidth() / 2f, 400, 300, false);
		// While row i's top is above kadrtop, drags the list down 100 px.
		while (M.yy + M.kadrtop + i * pitch < M.kadrtop)
			Host.Drag(S, S.getWidth() / 2f, 300, 400, false);
		Host.Tap(S, S.getWidth() / 2f, M.yy + M.kadrtop + i * pitch + pitch / 2);
		return Host.Next(M);
	}

	String Started(int i) {
		Intent I = TapRow(i);
		return I == null ? null : I.getComponent().getShortClassName();
	}

	@Test
	public void RowsStartTheirPages() {
		assertEquals(10, M.Titles.length);
		// null at index 3 means the last-position row starts nothing while no position is saved.
		String[] pages = { ".booktree", ".Search", ".Setting", null, ".Notes", ".Favorites", ".Messages" };
		for (int i = 0; i < pages.length; i++)
			assertEquals("row " + i, pages[i], Started(i));
		assertEquals(".About", Started(9));
		// Row 3 with nothing saved shows the message; with a saved position it opens the reader there.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains(M.getString(R.string.notavailabelastaccess)));
		// The asserts below show this saved value opening section 3 at word 12.
		DataManager.GetData(M).setVal(DataManager.Setting_LastAccessPage, "3000012");
		Intent I = TapRow(3);
		assertEquals(3, I.getIntExtra("FirstPagenum", 0));
		assertEquals(12, I.getIntExtra("startword", 0));
	}

	@Test
	@Config(qualifiers = "w360dp-h800dp-xhdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void RowsStillStartAfterFullScreenTurnedToLandscape() {
		C.pause().stop();
		// FullScreen is started, turned to landscape and destroyed while the menu is stopped.
		// After the menu is back in portrait, its taps must still reach the right rows.
		ActivityController<FullScreen> f = Robolectric.buildActivity(FullScreen.class, new Intent().putExtra("secid", 5)).setup();
		RuntimeEnvironment.setQualifiers("+land");
		f.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
		f.pause().stop().destroy();
		RuntimeEnvironment.setQualifiers("+port");
		C.restart().start().resume();
		Host.Frames(S, 1);
		assertEquals(".booktree", Started(0));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void DrawingTheMenuLeavesTheCanvasAsItWas() {
		Canvas c = new Canvas(Bitmap.createBitmap(S.getWidth(), S.getHeight(), Bitmap.Config.ARGB_8888));
		M.DrawBg(c);
		// A save count of 1 after DrawBg means every save it made was restored.
		assertEquals(1, c.getSaveCount());
	}

	@Test
	public void LogoOpensContents() {
		// A point gv(40) above kadrtop falls on the logo.
		Host.Tap(S, S.getWidth() / 2f, M.kadrtop - CustomResourceManager.gv(M, 40));
		assertEquals(".booktree", Host.Next(M).getComponent().getShortClassName());
	}

	@Test
	public void DragAndFlingStayInBounds() {
		Host.Drag(S, 100, 200, 400, false);
		assertEquals(0, M.yy, 0);
		// The lowest yy is the band height minus ten rows. For example, a band of 600 with pitch
		// 80 gives 600 - 800 = -200.
		float min = M.kadrbottom - M.kadrtop - 10 * pitch;
		Host.Drag(S, 100, 440, 170, true);
		Host.Frames(S, 40);
		assertTrue(M.yy < 0);
		for (int i = 0; i < 5; i++)
			Host.Drag(S, 100, 440, 170, false);
		assertEquals(min, M.yy, 0.5);
	}

	@Test
	public void SecondBackWithinTimeExits() {
		M.onBackPressed();
		assertEquals("برای خروج، دوباره کلیک نمایید.", ShadowToast.getTextOfLatestToast());
		assertFalse(M.isFinishing());
		M.onBackPressed();
		assertTrue(M.isFinishing());
	}

	@Test
	public void ShareSendsPackageAndLink() {
		Intent I = TapRow(7);
		assertEquals(Intent.ACTION_CHOOSER, I.getAction());
		Intent send = I.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri apk = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("file", apk.getScheme());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://books.example/?BookID=" + M.getString(R.string.BookID)));
	}

	@Test
	public void RateWithoutStoreShowsMessage() {
		// checkActivities(true) makes starting an intent that nothing resolves fail, so row 8
		// starts nothing and shows its message.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertNull(TapRow(8));
		assertEquals("جهت ثبت امتیاز ابتدا بازار را نصب کنید.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
