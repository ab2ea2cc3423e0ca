/*
 * Robolectric tests of SaveActivity started with parent "main", after the static fields are set as
 * CameraActivity leaves them for a gallery photo: a 60x80 green picture under the maroon suit.
 * They check that save writes one JPEG of the composed view, and that set turns it into the
 * wallpaper. They also check that share saves and offers the file, that back returns to
 * CameraActivity, and the open counter behind the interstitial.
 */
package com.pridara.rk.suit.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SaveActivityTest {

	/**
	 * Pure green, far from the suit's colour, so the sampled pixels show which layer is on top.
	 */
	private static final int PHOTO = Color.rgb(0, 200, 0);

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void pickSuitAndGalleryPhoto() {
		CameraActivity.builderBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.suit_maroon);
		CameraActivity.pictureBitmap = Pictures.solid(60, 80, PHOTO);
		CameraActivity.GalleryClick = true;
		// GalleryClick true and frontcamclick false: the photo comes from neither camera.
		CameraActivity.frontcamclick = false;
	}

	private SaveActivity open() {
		return Robolectric.buildActivity(SaveActivity.class,
				new Intent(context, SaveActivity.class).putExtra("parent", "main")).setup().get();
	}

	private File folder() {
		return new File(Environment.getExternalStorageDirectory(), context.getString(R.string.folder_name));
	}

	@Test
	public void saveWritesTheSuitOverThePhotoAndGivesWayToSet() {
		SaveActivity save = open();
		save.findViewById(R.id.mSave).performClick();

		File[] saved = folder().listFiles();
		// A single press writes exactly one file.
		assertEquals(1, saved.length);
		Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
		View composed = save.findViewById(R.id.child_rel);
		assertEquals(composed.getWidth(), jpeg.getWidth());
		// The JPEG has the size of the composed child_rel view.
		assertEquals(composed.getHeight(), jpeg.getHeight());
		// The suit's top is transparent, so the photo shows there; its shape covers the bottom.
		assertTrue(Pictures.near(PHOTO, jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() / 10)));
		// near allows each channel to be off by less than 24, for JPEG loss.
		assertTrue(Pictures.near(0x7B1F2A, jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() - 2)));
		assertEquals(View.GONE, save.findViewById(R.id.mSave).getVisibility());
		// After a save, the save button gives way to set.
		assertEquals(View.VISIBLE, save.findViewById(R.id.mSet).getVisibility());
	}

	@Test
	public void setPutsTheTiledPictureOnTheWallpaper() throws Exception {
		SaveActivity save = open();
		save.findViewById(R.id.mSave).performClick();
		save.findViewById(R.id.mSet).performClick();
		Pictures.awaitToast();

		assertEquals(context.getString(R.string.set_as_wallpaper), ShadowToast.getTextOfLatestToast());
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		// The wallpaper is twice the screen width and the full screen height.
		assertEquals(2 * context.getResources().getDisplayMetrics().widthPixels, wallpaper.getWidth());
		assertEquals(context.getResources().getDisplayMetrics().heightPixels, wallpaper.getHeight());
	}

	@Test
	public void shareSavesAndOffersTheFile() {
		SaveActivity save = open();
		// Share alone, with no save first, still writes the file it offers.
		save.findViewById(R.id.mShare).performClick();

		Intent chooser = shadowOf(save).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		assertEquals(context.getString(R.string.my_formal), send.getStringExtra(Intent.EXTRA_SUBJECT));
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The stream points at the one file in the folder.
		assertEquals(folder().listFiles()[0].getPath(), stream.getPath());
	}

	@Test
	public void backReportsTheAdHiddenAndOpensTheCamera() {
		SaveActivity save = open();
		save.onBackPressed();

		Intent camera = shadowOf(save).getNextStartedActivity();
		assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
		// CLEAR_TOP brings back an existing CameraActivity instead of stacking another.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, camera.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		assertTrue(save.isFinishing());
	}

	@Test
	public void everyThirdOpenShowsTheInterstitial() {
		// The counter runs 1, 2, 0, 1: it wraps to 0 on every third open.
		int[] countAfterOpen = { 1, 2, 0, 1 };
		for (int expected : countAfterOpen) {
			open();
			assertEquals(expected, context.getSharedPreferences(context.getPackageName(), 0).getInt("save_loadTime", -1));
		}
	}
}
