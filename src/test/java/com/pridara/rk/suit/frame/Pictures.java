package com.pridara.rk.suit.frame;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/** What the tests of the screens share: plain pictures, and waiting for what worker threads post. */
final class Pictures {

	static Bitmap solid(int width, int height, int color) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	static File writeJpeg(File file, Bitmap bitmap) throws IOException {
		// Creates the folder, so the first picture can be written into a missing one.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// JPEG stays lossy even at quality 100, so colours are compared with near.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		return file;
	}

	/** Runs the main looper until what a worker thread posts there has come, for five seconds at most. */
	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// 500 rounds of 10 ms make the five seconds.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Fails the test if the awaited state never came.
		assertTrue(done.getAsBoolean());
	}

	static void awaitToast() throws InterruptedException {
		idleUntil(() -> ShadowToast.getLatestToast() != null);
	}

	/** Red, green and blue each near the expected colour, as a JPEG keeps them. */
	static boolean near(int expected, int actual) {
		// Alpha is ignored; each channel may differ by up to 23, so 0x7B1F2A accepts red from 0x64
		// to 0x92.
		return Math.abs(((expected >> 16) & 0xFF) - ((actual >> 16) & 0xFF)) < 24
				&& Math.abs(((expected >> 8) & 0xFF) - ((actual >> 8) & 0xFF)) < 24
				&& Math.abs((expected & 0xFF) - (actual & 0xFF)) < 24;
	}
}
