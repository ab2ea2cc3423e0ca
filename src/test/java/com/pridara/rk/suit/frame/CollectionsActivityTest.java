/*
 * Robolectric tests of CollectionsActivity, driven by JPEGs written into the external folder named
 * by R.string.folder_name. They cover the grid and the empty text, opening a picture large and
 * closing it with back or home, the share and wallpaper actions, confirmed delete, and the
 * shared-preference counters behind the ads. Each test writes its files before creating the
 * activity that should list them.
 */
package com.pridara.rk.suit.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CollectionsActivityTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private File saved(String name) throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.folder_name));
		// Each saved picture is an 80x120 red JPEG, the size that the thumbnail and large-view
		// checks rely on.
		return Pictures.writeJpeg(new File(folder, name), Pictures.solid(80, 120, Color.RED));
	}

	private static GridView grid(CollectionsActivity collection) {
		return collection.findViewById(R.id.mGrid);
	}

	/** Opens the collection and the first saved picture in it. */
	private static CollectionsActivity openFirst() {
		CollectionsActivity collection = Robolectric.setupActivity(CollectionsActivity.class);
		// With a null view, performItemClick still calls the grid's listener with position 0 and
		// id 0.
		grid(collection).performItemClick(null, 0, 0);
		return collection;
	}

	private int counter(String key) {
		// -1 marks a counter that was never written; the preferences file is named after the
		// package.
		return context.getSharedPreferences(context.getPackageName(), 0).getInt(key, -1);
	}

	@Test
	public void savedFilesFillTheGridAndAMissingFolderShowsTheEmptyText() throws Exception {
		CollectionsActivity empty = Robolectric.setupActivity(CollectionsActivity.class);
		assertEquals(View.VISIBLE, empty.findViewById(R.id.txtEmpty).getVisibility());
		// With no files, no adapter is set at all, rather than an empty one.
		assertNull(grid(empty).getAdapter());

		saved("1.jpg");
		saved("2.jpg");
		CollectionsActivity collection = Robolectric.setupActivity(CollectionsActivity.class);
		assertEquals(View.GONE, collection.findViewById(R.id.txtEmpty).getVisibility());
		assertEquals(2, grid(collection).getAdapter().getCount());
		ImageView thumbnail = grid(collection).getAdapter().getView(0, null, grid(collection)).findViewById(R.id.grid_item);
		// 80 pixels at the adapter's quarter sample size gives 20.
		assertEquals(20, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void aTappedPictureOpensLargeAndBackOrHomeClosesIt() throws Exception {
		saved("1.jpg");
		CollectionsActivity collection = openFirst();
		View item = collection.findViewById(R.id.view_collection_layout);
		assertEquals(View.VISIBLE, item.getVisibility());
		// The large view decodes at full size: 80, not 20.
		assertEquals(80, ((BitmapDrawable) ((ImageView) collection.findViewById(R.id.collection_img)).getDrawable())
				.getBitmap().getWidth());

		collection.onBackPressed();
		assertEquals(View.GONE, item.getVisibility());
		assertEquals(View.VISIBLE, grid(collection).getVisibility());
		// The first back press only closes the large view; the activity stays open.
		assertFalse(collection.isFinishing());

		grid(collection).performItemClick(null, 0, 0);
		shadowOf(collection).clickMenuItem(android.R.id.home);
		assertEquals(View.GONE, item.getVisibility());
		shadowOf(collection).clickMenuItem(android.R.id.home);
		// Home behaves the same way: the first press closes the large view, the second finishes
		// the activity.
		assertTrue(collection.isFinishing());
	}

	@Test
	public void setAndShareActOnTheOpenedPicture() throws Exception {
		File file = saved("1.jpg");
		CollectionsActivity collection = openFirst();

		collection.findViewById(R.id.collection_share).performClick();
		// Share wraps its ACTION_SEND intent in a chooser, so the send intent sits in
		// EXTRA_INTENT.
		Intent send = shadowOf(collection).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));

		collection.findViewById(R.id.collection_set).performClick();
		// Setting the wallpaper reports back through a toast posted from another thread.
		Pictures.awaitToast();
		assertEquals(context.getString(R.string.set_as_wallpaper), ShadowToast.getTextOfLatestToast());
		assertNotNull(shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM));
	}

	@Test
	public void deleteRemovesFileAndEntryOnlyWhenConfirmed() throws Exception {
		File first = saved("1.jpg");
		saved("2.jpg");
		CollectionsActivity collection = Robolectric.setupActivity(CollectionsActivity.class);
		// The test doesn't fix the listing order, so it finds where 1.jpg sits.
		int index = grid(collection).getAdapter().getItem(0).equals(first) ? 0 : 1;
		grid(collection).performItemClick(null, index, index);

		collection.findViewById(R.id.collection_delete).performClick();
		((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
		assertTrue(first.exists());
		// The negative button leaves both the file and the grid entry.
		assertEquals(2, grid(collection).getAdapter().getCount());

		collection.findViewById(R.id.collection_delete).performClick();
		((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
		assertFalse(first.exists());
		assertEquals(1, grid(collection).getAdapter().getCount());
		assertFalse(grid(collection).getAdapter().getItem(0).equals(first));
		// A confirmed delete also closes the large view.
		assertEquals(View.GONE, collection.findViewById(R.id.view_collection_layout).getVisibility());
	}

	@Test
	public void opensShowTheInterstitialEveryThirdTimeAndActionsEverySecond() throws Exception {
		int[] countAfterOpen = { 1, 2, 0 };
		for (int expected : countAfterOpen) {
			Robolectric.setupActivity(CollectionsActivity.class);
			// The open counter runs 1, 2, 0: it wraps on every third open, which the test name
			// ties to the interstitial.
			assertEquals(expected, counter("col_loadTime"));
		}

		saved("1.jpg");
		CollectionsActivity collection = openFirst();
		int[] countAfterTap = { 1, 0, 1 };
		for (int expected : countAfterTap) {
			collection.findViewById(R.id.collection_share).performClick();
			// Runs what the tap posted to the main looper before the counter is read.
			shadowOf(Looper.getMainLooper()).idle();
			// The share counter alternates 1, 0, 1, wrapping on every second tap.
			assertEquals(expected, counter("share_loadTime"));
		}
	}
}
