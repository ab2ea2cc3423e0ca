/*
 * Robolectric tests that pin down three behaviours. DrawImage.mobileBitmap tiles a half-red,
 * half-blue square across a wide bitmap, and webBitmap pads it to the right. TouchEffectAnimator
 * draws a ripple from a touch point until its duration ends. Global.isOnline counts only connected
 * Wi-Fi or mobile networks. Each test builds its own inputs from the shared application context
 * and checks sampled pixels or return values.
 */
package com.pridara.rk.suit.frameClasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FrameClassesTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/** 10x10, red on the left half and blue on the right. */
	private static Bitmap halves() {
		Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		for (int x = 0; x < 5; x++) {
			for (int y = 0; y < 10; y++) {
				bitmap.setPixel(x, y, Color.RED);
			}
		}
		return bitmap;
	}

	@Test
	public void mobileBitmapTilesThreeTimesAndWebBitmapAlignsRight() {
		Bitmap tiled = DrawImage.mobileBitmap(context, halves(), 400, 100);
		assertEquals(400, tiled.getWidth());
		assertEquals(100, tiled.getHeight());
		// Copies at -100..100, 100..300 and 300..500, each red then blue.
		int[] expected = { Color.BLUE, Color.RED, Color.BLUE, Color.RED };
		for (int i = 0; i < expected.length; i++) {
			// Samples sit at x = 50, 150, 250 and 350, mid-way through each 100-pixel half. For
			// example, x = 50 falls in the right (blue) half of the copy spanning -100..100, and x
			// = 150 falls in the left (red) half of the next copy.
			assertEquals(expected[i], tiled.getPixel(50 + 100 * i, 50));
		}

		Bitmap web = DrawImage.webBitmap(context, halves(), 100, 200);
		assertEquals(400, web.getWidth());
		// The result is 400 wide, yet red is found near 320 and blue near 380. So the picture must
		// sit at the right edge, and x = 150 must lie in the black fill to its left.
		assertEquals(Color.BLACK, web.getPixel(150, 50));
		assertEquals(Color.RED, web.getPixel(320, 50));
		assertEquals(Color.BLUE, web.getPixel(380, 50));
	}

	@Test
	public void rippleGrowsFromTheTouchInsideTheRoundedBoundsUntilItsDurationEnds() {
		View view = new View(context);
		view.layout(0, 0, 100, 50);
		TouchEffectAnimator animator = new TouchEffectAnimator(view);
		animator.setHasRippleEffect(true);
		animator.setEffectColor(Color.RED);
		animator.setAnimDuration(500);
		animator.setClipRadius(10);
		long now = SystemClock.uptimeMillis();
		// The touch lands at (20, 25) in the 100x50 view, so at x = 50 the ripple must have grown
		// 30 pixels, while x = 95 is 75 pixels away.
		animator.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 25, 0));

		// 250 ms is half of the 500 ms duration, which gives a mid-animation frame.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		Bitmap half = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
		animator.onDraw(new Canvas(half));
		assertEquals(Color.RED, half.getPixel(20, 25));
		assertEquals(Color.RED, half.getPixel(50, 25));
		assertEquals(0, half.getPixel(95, 25));
		// The corner stays transparent because the 10-pixel clip radius rounds it off.
		assertEquals(0, half.getPixel(0, 0));

		// The total is now 550 ms, past the 500 ms duration. The ripple must then draw nothing, so
		// the frame must equal a fresh, fully transparent bitmap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		Bitmap done = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
		animator.onDraw(new Canvas(done));
		assertTrue(done.sameAs(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void isOnlineOnlyOnAConnectedWifiOrMobileNetwork() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		int[] online = { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE };
		for (int type : online) {
			shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					type, 0, true, NetworkInfo.State.CONNECTED));
			assertTrue(Global.isOnline(context));
		}
		// An Ethernet connection that reports itself connected still counts as offline.
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
		assertFalse(Global.isOnline(context));
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertFalse(Global.isOnline(context));
		// With no active network at all, isOnline must return false rather than fail.
		shadowOf(manager).setActiveNetworkInfo(null);
		assertFalse(Global.isOnline(context));
	}
}
