/*
 * Static helpers for Robolectric tests. They start activities through ActivityController.setup,
 * find a page's holder and surface views, draw frames into a bitmap, and send made-up touches.
 * Tap, LongPress and Drag each set the shared t0, which Send uses as the down time for every event
 * of that gesture. Each of them ends by idling the main looper, so posted work has run before the
 * test checks anything.
 */
package com.alvefen.OsulKafi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * Test helpers: start a page as Android would, draw its frames, and touch its views.
 */
public class Host {
	public static <T extends Activity> T Start(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	public static <T extends Activity> T Start(Class<T> c) {
		return Start(c, new Intent());
	}

	/**
	 * Starts the page that a started it, with a's intent.
	 */
	public static Activity Follow(Activity a) throws Exception {
		Intent i = Next(a);
		return Start(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
	}

	public static Intent Next(Activity a) {
		// getNextStartedActivity removes the intent from Robolectric's queue and returns null when
		// nothing was started, so each started page can be read only once.
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * The page's HolderFullLayout; its child 0 is the surface that DrawBg draws on.
	 */
	public static ViewGroup Holder(Activity a) {
		return (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
	}

	public static View Surface(Activity a) {
		return Holder(a).getChildAt(0);
	}

	public static Bitmap Frames(View v, int n) {
		// Math.max(1, ...) keeps createBitmap from getting a zero size when the view has not been
		// laid out.
		Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
		for (int i = 0; i < n; i++)
			v.draw(new Canvas(b));
		return b;
	}

	static long t0 = 0;

	static void Send(View v, int action, float x, float y, long t) {
		MotionEvent e = MotionEvent.obtain(t0, t, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	public static void Tap(View v, float x, float y) {
		t0 = SystemClock.uptimeMillis();
		Send(v, MotionEvent.ACTION_DOWN, x, y, t0);
		// The up event follows 50 ms after the down, which keeps the gesture a short tap.
		Send(v, MotionEvent.ACTION_UP, x, y, t0 + 50);
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void LongPress(View v, float x, float y) {
		t0 = SystemClock.uptimeMillis();
		Send(v, MotionEvent.ACTION_DOWN, x, y, t0);
		// Moves the clock one second, well past the platform's long-press timeout, before the up
		// event.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Send(v, MotionEvent.ACTION_UP, x, y, SystemClock.uptimeMillis());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A drag from (x, y1) to (x, y2) in ten moves; with fast set it ends as a fling.
	 */
	public static void Drag(View v, float x, float y1, float y2, boolean fast) {
		t0 = SystemClock.uptimeMillis();
		// With fast, ten moves take 50 ms and the up follows 1 ms later, so the gesture ends at
		// high speed. Without it, 100 ms steps and a 500 ms pause end it almost still.
		long step = fast ? 5 : 100;
		Send(v, MotionEvent.ACTION_DOWN, x, y1, t0);
		for (int i = 1; i <= 10; i++)
			Send(v, MotionEvent.ACTION_MOVE, x, y1 + (y2 - y1) * i / 10, t0 + step * i);
		Send(v, MotionEvent.ACTION_UP, x, y2, t0 + step * 10 + (fast ? 1 : 500));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
