/*
 * Robolectric tests that follow a photo from CameraActivity or GalleryImageActivity into
 * SaveActivity. Each test taps a source and answers the recorded request by writing a 40x20 blue
 * JPEG, either where the camera was told to or as a picked file. It then delivers the result,
 * builds SaveActivity from the intent that was started, and checks the picture, the suit and the
 * banner. MediaScanner is registered for the media store before each test. The image loader
 * singleton is destroyed after each test, so a later CameraActivity's init takes effect.
 */
package com.pridara.rk.suit.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

	/**
	 * Android hands a camera's file:// output to the media store's scan, which answers with an entry for
	 * that file; this one answers with the file itself, which the camera then writes.
	 */
	public static class MediaScanner extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		/**
		 * Answers every call with a file URI built from the path argument, under EXTRA_STREAM.
		 */
		@Override public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}
		/**
		 * Queries get no cursor, and the other operations change nothing.
		 */
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Before
	public void answerMediaScans() {
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
	}

	@After
	public void destroyImageLoader() {
		if (ImageLoader.getInstance().isInited()) {
			// Without this the singleton would stay initialised between tests, and
			// CameraActivity's next init would be ignored.
			ImageLoader.getInstance().destroy();
		}
	}

	private static Bitmap shown(Activity activity, int id) {
		return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
	}

	/** The picture that the activity asked for, as the system sees the request. */
	private static Intent request(Activity activity) {
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		// Clearing the plain starts leaves only what the result triggers for
		// getNextStartedActivity to find.
		shadowOf(activity).clearNextStartedActivities();
		return request;
	}

	/** Answers the request that the activity started with a 40x20 JPEG: written where asked, or picked. */
	private static SaveActivity answerWithPhoto(Activity activity, String expectedAction) throws Exception {
		Intent request = request(activity);
		assertEquals(expectedAction, request.getAction());
		Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// A camera request names its output file; a picker request doesn't, so the picked photo
		// goes in the cache folder.
		File photo = output != null ? new File(output.getPath()) : new File(activity.getCacheDir(), "picked.jpg");
		Pictures.writeJpeg(photo, Pictures.solid(40, 20, Color.BLUE));
		// Camera results carry no data, because the photo is in the output file; the picker's
		// result carries the file's URI.
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
				output != null ? null : new Intent().setData(Uri.fromFile(photo)));

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SaveActivity.class.getName(), next.getComponent().getClassName());
		// SaveActivity takes the picture and suit from the static fields that the result just set.
		return Robolectric.buildActivity(SaveActivity.class, next).setup().get();
	}

	private static CameraActivity suitTapped(int position) {
		CameraActivity camera = Robolectric.setupActivity(CameraActivity.class);
		GridView grid = camera.findViewById(R.id.mGrid);
		// The grid holds the three suits of CameraActivity's array.
		assertEquals(3, grid.getAdapter().getCount());
		grid.performItemClick(null, position, position);
		return camera;
	}

	@Test
	public void backCameraPhotoIsTurnedUnderTheTappedSuit() throws Exception {
		CameraActivity camera = suitTapped(2);
		// The image loader draws each suit into the grid from its own threads.
		ImageView firstSuit = (ImageView) ((GridView) camera.findViewById(R.id.mGrid)).getChildAt(0);
		// Waits, up to five seconds, until the loader has drawn the first suit before going on.
		Pictures.idleUntil(() -> firstSuit.getDrawable() != null);
		camera.findViewById(R.id.mBackCamera).performClick();
		SaveActivity save = answerWithPhoto(camera, MediaStore.ACTION_IMAGE_CAPTURE);

		assertEquals(20, shown(save, R.id.pictuer_img).getWidth());
		// The back-camera photo, 40 wide and 20 high, is shown 20 wide and 40 high: turned a
		// quarter.
		assertEquals(40, shown(save, R.id.pictuer_img).getHeight());
		Bitmap maroon = BitmapFactory.decodeResource(save.getResources(), R.drawable.suit_maroon);
		// Tapped position 2 is the maroon suit, and that is the frame SaveActivity shows.
		assertTrue(maroon.sameAs(shown(save, R.id.frame_img)));
		// Started with parent "main", SaveActivity hides this banner.
		assertEquals(View.GONE, save.findViewById(R.id.main_admob_layout_bottom1).getVisibility());
	}

	@Test
	public void frontCameraAndGalleryPhotosStayUnturned() throws Exception {
		CameraActivity camera = suitTapped(0);
		camera.findViewById(R.id.mFrontCamera).performClick();
		// peek leaves the request in place for answerWithPhoto to answer.
		assertEquals(1, shadowOf(camera).peekNextStartedActivityForResult().intent
				.getIntExtra("android.intent.extras.CAMERA_FACING", 0));
		assertEquals(40, shown(answerWithPhoto(camera, MediaStore.ACTION_IMAGE_CAPTURE), R.id.pictuer_img).getWidth());

		camera.findViewById(R.id.mGallery).performClick();
		assertEquals(40, shown(answerWithPhoto(camera, Intent.ACTION_GET_CONTENT), R.id.pictuer_img).getWidth());
	}

	@Test
	public void cancelledCameraKeepsThePicture() {
		// The field is static and outlives earlier tests, so it is cleared first.
		CameraActivity.pictureBitmap = null;
		CameraActivity camera = suitTapped(0);
		camera.findViewById(R.id.mBackCamera).performClick();
		shadowOf(camera).receiveResult(request(camera), Activity.RESULT_CANCELED, null);

		assertNull(CameraActivity.pictureBitmap);
		assertNull(shadowOf(camera).getNextStartedActivity());
	}

	@Test
	public void galleryImageShowsWithTheBanner() throws Exception {
		GalleryImageActivity gallery = Robolectric.setupActivity(GalleryImageActivity.class);
		SaveActivity save = answerWithPhoto(gallery, Intent.ACTION_GET_CONTENT);

		// The very bitmap decoded into GalleryImageActivity.pictureBitmap is the one shown.
		assertSame(GalleryImageActivity.pictureBitmap, shown(save, R.id.pictuer_img));
		assertEquals(40, GalleryImageActivity.pictureBitmap.getWidth());
		assertEquals(View.VISIBLE, save.findViewById(R.id.main_admob_layout_bottom1).getVisibility());
		// The gallery screen has finished once it hands over.
		assertTrue(gallery.isFinishing());
	}

	@Test
	public void cancelledGalleryFinishes() {
		GalleryImageActivity gallery = Robolectric.setupActivity(GalleryImageActivity.class);
		shadowOf(gallery).receiveResult(request(gallery), Activity.RESULT_CANCELED, null);

		assertTrue(gallery.isFinishing());
		assertNull(shadowOf(gallery).getNextStartedActivity());
	}
}
