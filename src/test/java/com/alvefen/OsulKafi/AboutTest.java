/*
 * Robolectric test that About's image scroll is held at 0 at the top and at a lowest value when
 * dragged up, that a drag opens no link, and that a tap inside the first link's area starts an
 * ACTION_VIEW intent.
 */
package com.alvefen.OsulKafi;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
	@Test
	public void ImageScrollsInBoundsAndLinksOpen() {
		About a = Host.Start(About.class);
		View v = Host.Surface(a);
		Host.Frames(v, 1);
		Host.Drag(v, 100, 200, 300, false);
		assertEquals(0, a.scrollY, 0);
		// Ten upward drags of 300 px each are enough to reach the lower limit, so a further drag
		// must leave scrollY where it is.
		for (int i = 0; i < 10; i++)
			Host.Drag(v, 100, 400, 100, false);
		float min = a.scrollY;
		Host.Drag(v, 100, 400, 100, false);
		assertEquals("held at its lowest", min, a.scrollY, 0);
		assertTrue(min < 0 && min + a.aboutImage.getHeight() > v.getHeight() / 2);
		assertNull("a drag opens no link", Host.Next(a));
		// Link 1 is {96, 1944, 457, 84} in image pixels.
		float x = CustomResourceManager.gv(a, 96 + 200), y = CustomResourceManager.gv(a, 1944 + 40) + a.scrollY;
		Host.Tap(v, x, y);
		Intent I = Host.Next(a);
		assertEquals(Intent.ACTION_VIEW, I.getAction());
		assertEquals("http://www.developer.example", I.getDataString());
		a.finish();
	}
}
