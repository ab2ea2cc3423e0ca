/*
 * Shows a photo with an optional frame overlay and lets the user save the combined view as a JPEG,
 * set that file as wallpaper, share it, or open the collection screen. onCreate reads the "parent"
 * extra and takes its bitmaps from static fields of CameraActivity or GalleryImageActivity, so
 * those must be filled before this screen starts. Save and share both go through captureImage,
 * which renders the layout to external storage and records the path in filePath; set-wallpaper
 * reads that path, so it is only offered after a save. A launch counter kept in shared preferences
 * decides when the AdMob interstitial is shown.
 */
package com.pridara.rk.suit.frame;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pridara.rk.suit.frameClasses.DrawImage;
import com.pridara.rk.suit.frameClasses.Global;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdDisplayListener;
import com.startapp.android.publish.StartAppAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveActivity extends AppCompatActivity implements View.OnClickListener {
	
	private ImageView imgPicture, imgFrame;
	private ImageButton btnSave, btnSet, btnShare, btnCollection;
	/**
	 * Path of the most recent JPEG written by captureImage; it is null until the first save or
	 * share, and the wallpaper and share actions read it.
	 */
	private String filePath;
	private RelativeLayout mLayout;
	private Animation animScale;
	AdRequest banner_adRequest, interstial_adRequest;
	private InterstitialAd admob_interstitial;
	AdView admob_banner_view_bottom;
	SharedPreferences mPrefs;
	/**
	 * Created when the field is initialized, with this activity as context; its onResume, onPause
	 * and onBackPressed are forwarded from the matching lifecycle methods below.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_save);
		
		//Load startApp offer wall
		startAppAd.loadAd(StartAppAd.AdMode.OFFERWALL);
		setToolBar();
		
		//Count screen loads for the Ad Mob interstitial
		mPrefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		SharedPreferences.Editor edit = mPrefs.edit();
		// The counter goes up once each time this screen is created and is committed before loadAd
		// runs, because the interstitial listener reads the stored value to decide whether to show
		// the ad.
		int loadTime = mPrefs.getInt("save_loadTime", 0);
		edit.putInt("save_loadTime", loadTime + 1);
		edit.commit();
		loadAd();
		init();
		String parent = getIntent().getStringExtra("parent");
		
		// parent picks the bitmap source: "main" sets both the frame and the photo from
		// CameraActivity, and "gallery" sets only the photo from GalleryImageActivity; any other
		// value leaves both image views unset.
		if ( parent.equals("main") ) {
			//Set frame bitmap
			imgFrame.setImageBitmap(CameraActivity.builderBitmap);
			//Set picture bitmap
			Bitmap bitmap = CameraActivity.pictureBitmap;
			// Rotation is skipped when either CameraActivity.GalleryClick or
			// CameraActivity.frontcamclick is set; otherwise the picture is turned 90 degrees
			// before display.
			if ( !CameraActivity.GalleryClick && !CameraActivity.frontcamclick ) {
				bitmap = rotateImage(bitmap, 90);
			}

			imgPicture.setImageBitmap(bitmap);
			findViewById(R.id.main_admob_layout_bottom1).setVisibility(View.GONE);
		} else if ( parent.equals("gallery") ) {
			//Set picture bitmap
			imgPicture.setImageBitmap(GalleryImageActivity.pictureBitmap);
			findViewById(R.id.main_admob_layout_bottom1).setVisibility(View.VISIBLE);
		} 
		
		//Apply Listener
		btnSave.setOnClickListener(this);
		btnSet.setOnClickListener(this);
		btnShare.setOnClickListener(this);
		btnCollection.setOnClickListener(this);

	}
	
	//For startApp
	@Override
	protected void onResume() {
		super.onResume();
		startAppAd.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		startAppAd.onPause();
	}

	//Initialization
	private void init() {
		
		animScale = AnimationUtils.loadAnimation(this, R.anim.anim_scale);
		// Overrides the duration from the animation resource so the button press feedback lasts 50
		// ms.
		animScale.setDuration(50);
		mLayout = (RelativeLayout) findViewById(R.id.child_rel);
		imgPicture = (ImageView) findViewById(R.id.pictuer_img);
		imgFrame = (ImageView) findViewById(R.id.frame_img);
		btnSave = (ImageButton) findViewById(R.id.mSave);
		btnSet = (ImageButton) findViewById(R.id.mSet);
		// Set-wallpaper starts hidden; onClick swaps it in for the save button once a capture has
		// put a file path in filePath.
		btnSet.setVisibility(View.GONE);
		btnShare = (ImageButton) findViewById(R.id.mShare);
		btnCollection = (ImageButton) findViewById(R.id.mCollection);
	}
	
	//Tool Bar
	private void setToolBar(){
    	
    	// Any failure while configuring the toolbar is only logged, so the screen still opens.
    	try{
    		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_app);
			toolbar.setTitle(getString(R.string.app_name));
    		//Look and Feel at Toolbar
			toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
			setSupportActionBar(toolbar);
    	} catch(Exception e){
    		e.printStackTrace();
    	}
    }
	
	//Load Ad
	private void loadAd() {
		
		try{
			//admob banner adv at bottom
			admob_banner_view_bottom = (AdView) findViewById(R.id.main_adView_bottom1);
			banner_adRequest = new AdRequest.Builder().build();
			admob_banner_view_bottom.loadAd(banner_adRequest);
			admob_interstitial = new InterstitialAd(this);
			admob_interstitial.setAdUnitId(Global.admob_interstial_ad_unit);
			interstial_adRequest = new AdRequest.Builder().build();
			admob_interstitial.loadAd(interstial_adRequest);
			admob_interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					Log.e("Ad mob", "Ad loading...");
					if (admob_interstitial != null) {
						int loadTime = mPrefs.getInt("save_loadTime", 0);
						// Worked example: the first two openings store 1 and 2, so nothing is
						// shown; on the third the value is 3, 3 % 3 == 0, so the ad is shown and
						// the counter is reset to 0, which starts the cycle again.
						if (loadTime % 3 == 0) {
							SharedPreferences.Editor edit = mPrefs.edit();
							edit.putInt("save_loadTime", 0);
							edit.commit();
							admob_interstitial.show();
						}
					}
				}
				@Override
				public void onAdFailedToLoad(int errorCode) {
					Log.e("Ad mob", "Ad Failed to Load...");
				}
			});
		}catch (Exception e) {
			Log.e("Ad mob exception ::",e.getMessage());
		}
	}

	//Rotate Image
	public Bitmap rotateImage(Bitmap bitmap, float degree) {

        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Rotating with a matrix makes createBitmap return a new bitmap sized to the rotated
        // bounds, so 640x480 becomes 480x640 at 90 degrees; the filter flag smooths the resampled
        // pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }	
	
	/*Show startApp ad on back; go to the camera screen once the ad is hidden*/
	@Override
	public void onBackPressed() {
		// The ad is requested before super.onBackPressed finishes this screen; when the ad closes,
		// adHidden opens CameraActivity with CLEAR_TOP, which removes any activities above an
		// existing camera instance in the back stack.
		startAppAd.onBackPressed();
		startAppAd.showAd(new AdDisplayListener() {
			@Override
			public void adHidden(Ad ad) {
				Intent i = new Intent(SaveActivity.this, CameraActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}

			@Override
			public void adDisplayed(Ad ad) {
			}
			@Override
			public void adClicked(Ad ad) {
			}
		});
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		
		if (v.getId() == btnSave.getId()) {

			// Saving writes the current layout to a file first, so filePath is set by the time the
			// set-wallpaper button becomes visible.
			v.startAnimation(animScale);
			captureImage();
			
			btnSave.setVisibility(View.GONE);
			btnSet.setVisibility(View.VISIBLE);

		}else if (v.getId() == btnSet.getId()) {
			v.startAnimation(animScale);
			setAsWallpaper(filePath);

		}else if (v.getId() == btnShare.getId()) {
			v.startAnimation(animScale);
			// Share always captures again, so each share writes a new timestamped file and then
			// opens the chooser with its path.
			captureImage();
			shareOnOther(filePath);

		}else if (v.getId() == btnCollection.getId()) {

			v.startAnimation(animScale);
			startActivity(new Intent(SaveActivity.this, CollectionsActivity.class));
		}
	}
	
	//Capture image
	protected void captureImage() {

		final ProgressDialog progressDialog = new ProgressDialog(SaveActivity.this);
		progressDialog.show();
		mLayout.setDrawingCacheEnabled(true);
		mLayout.buildDrawingCache(true);
		// Copies the drawing cache into a separate bitmap before caching is turned off, because
		// turning it off releases the cached bitmap.
		Bitmap bmp = Bitmap.createBitmap(mLayout.getDrawingCache());
		mLayout.setDrawingCacheEnabled(false);
		Canvas c = new Canvas(bmp);
		
		//if output folder not available then create
		String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + getString(R.string.folder_name);
		File newdir = new File(filePath);
		if (!newdir.exists()) {
			newdir.mkdir();
		}
		//Give file Name
		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + getString(R.string.folder_name) + "/"
				+ System.currentTimeMillis() + ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			c.drawBitmap(bmp, 0, 0, null);
			// Quality 100 is the highest JPEG setting; try-with-resources closes the stream even
			// when writing throws.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} 
		progressDialog.dismiss();
		// Stores the new file's path in the field for the wallpaper and share actions; the local
		// filePath above holds only the folder path.
		this.filePath = file.getPath();

	}
	
	//Set as wall paper
	private void setAsWallpaper(final String path) {

		BitmapFactory.Options bo = new BitmapFactory.Options();
		bo.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// Decoding runs on the UI thread and asks for 32-bit ARGB pixels; only the scaling and the
		// wallpaper call move to the worker thread.
		final Bitmap bitmap = BitmapFactory.decodeFile(path, bo);
		
		// Find The Current Phone Height & Width
		final int height = getBaseContext().getResources().getDisplayMetrics().heightPixels;
		final int width = getBaseContext().getResources().getDisplayMetrics().widthPixels;
		// Scale and set the wallpaper off the UI thread
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					//Now Scale the Bitmap read from the saved file
					final Bitmap scaledBitmap = DrawImage.mobileBitmap(SaveActivity.this, bitmap, width * 2, height);
					//Create a Object of Wallpaper Manger To Set The WallPaper
					WallpaperManager wpManager = WallpaperManager.getInstance(SaveActivity.this);
					// Use The method setBitmap To Set The WallPaper
					wpManager.setBitmap(scaledBitmap);
					
					// The message is sent only if setBitmap returned without throwing; setHandler
					// was created on the main thread, so its toast is shown there rather than on
					// this worker.
					Message msg = setHandler.obtainMessage();
					setHandler.sendMessage(msg);
					
				} catch (Exception exp) {
					exp.printStackTrace();
				}
			}
		}).start();
	}//End
	
	//A Simple Handler Message
	@SuppressLint("HandlerLeak")
	private Handler setHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Toast.makeText(SaveActivity.this, getResources().getString(R.string.set_as_wallpaper), Toast.LENGTH_SHORT).show();
		}
	};//End

	//Share image on social media
	private void shareOnOther(String path) {

		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/*");
		share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.my_formal));
		share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
		startActivity(Intent.createChooser(share, getResources().getString(R.string.share_via)));
	}
}
