/*
 * Shows three suits in a grid and lets the user take a photo with the back or front camera or pick
 * one from the gallery, then starts SaveActivity. The choice travels through public static fields:
 * onCreate and onItemClick set builderBitmap, onClick records the source flags and starts the
 * request, and onActivityResult decodes the returned picture through decodePicture into
 * pictureBitmap. onCreate must run first, because it sets photoFile, which onClick and
 * onActivityResult both use.
 */
package com.pridara.rk.suit.frame;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pridara.rk.suit.frameAdapters.SuitAdapter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Picks a suit from the grid and a photo from the back camera, the front camera or the gallery, then
 * hands both to SaveActivity through the static fields.
 */
public class CameraActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	public static Bitmap builderBitmap, pictureBitmap;
	/**
	 * Both are recomputed on every button press, so both false means the back camera; PhotoTest
	 * shows that only the back-camera photo reaches SaveActivity turned.
	 */
	public static boolean GalleryClick, frontcamclick;

	private static final int REQUEST_CAMERA = 1, REQUEST_GALLERY = 2;
	/**
	 * Grid positions index this array, so position 2 selects the maroon suit.
	 */
	private final int[] formals = { R.drawable.suit_navy, R.drawable.suit_black, R.drawable.suit_maroon };
	/**
	 * One fixed path, so each capture overwrites the last one.
	 */
	private File photoFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera);

		ImageLoader imageLoader = ImageLoader.getInstance();
		// Only the first init takes; later ones are ignored.
		imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).build();
		GridView mGrid = (GridView) findViewById(R.id.mGrid);
		mGrid.setAdapter(new SuitAdapter(this, formals, imageLoader, options));
		mGrid.setOnItemClickListener(this);
		// A default, so a suit is chosen even when no grid item is tapped.
		builderBitmap = BitmapFactory.decodeResource(getResources(), formals[0]);

		// A public folder, where the camera app may write on every Android version.
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		pictures.mkdirs();
		// The same path is given to the camera as EXTRA_OUTPUT and read back in onActivityResult.
		photoFile = new File(pictures, "suit_photo.jpg");
		findViewById(R.id.mBackCamera).setOnClickListener(this);
		findViewById(R.id.mFrontCamera).setOnClickListener(this);
		findViewById(R.id.mGallery).setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int index, long id) {
		builderBitmap = BitmapFactory.decodeResource(getResources(), formals[index]);
	}

	@Override
	public void onClick(View v) {
		GalleryClick = v.getId() == R.id.mGallery;
		frontcamclick = v.getId() == R.id.mFrontCamera;
		if (GalleryClick) {
			startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_GALLERY);
			// The picker returns its choice as a URI in the result, so no output file is set.
			return;
		}
		Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		if (frontcamclick) {
			camera.putExtra("android.intent.extras.CAMERA_FACING", 1);
		}
		startActivityForResult(camera, REQUEST_CAMERA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled request leaves pictureBitmap as it was and starts nothing.
		if (resultCode != RESULT_OK) {
			return;
		}
		// Any request code other than REQUEST_GALLERY is read as the camera's file.
		Uri uri = requestCode == REQUEST_GALLERY ? data.getData() : Uri.fromFile(photoFile);
		pictureBitmap = decodePicture(this, uri);
		// GalleryImageActivity sends "gallery" instead; PhotoTest shows SaveActivity's banner
		// hidden for "main" and shown for "gallery".
		startActivity(new Intent(this, SaveActivity.class).putExtra("parent", "main"));
	}

	/** Reads the picture that a camera app wrote or a picker chose; null when it can't be read. */
	public static Bitmap decodePicture(Context context, Uri uri) {
		// try-with-resources closes the stream; openInputStream throws FileNotFoundException, an
		// IOException, for a missing file, and decodeStream returns null for data it can't decode.
		try (InputStream in = context.getContentResolver().openInputStream(uri)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			Log.e("CameraActivity", e.toString());
			return null;
		}
	}
}
