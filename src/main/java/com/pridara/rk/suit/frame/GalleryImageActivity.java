/*
 * Has no layout: it opens the system image picker as soon as it is created, decodes the chosen
 * image through CameraActivity.decodePicture into its own static pictureBitmap, starts
 * SaveActivity with parent "gallery", and finishes.
 */
package com.pridara.rk.suit.frame;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Asks the system picker for an image and hands it to SaveActivity through pictureBitmap.
 */
public class GalleryImageActivity extends AppCompatActivity {

	public static Bitmap pictureBitmap;

	private static final int REQUEST_GALLERY = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_GALLERY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			pictureBitmap = CameraActivity.decodePicture(this, data.getData());
			startActivity(new Intent(this, SaveActivity.class).putExtra("parent", "gallery"));
		}
		// Runs on a cancel too, so leaving the picker also closes this screen.
		finish();
	}
}
