/*
 * Shows the images saved in a folder on external storage as a grid, and lets the user open one to
 * set it as wallpaper, share it or delete it. Tapping a grid cell hides the grid and shows the
 * image with three buttons. `itemViewOpen` and `currentIndex` carry that choice to the buttons and
 * to the back handling, so the buttons only act after `onItemClick` has run. Counters in the
 * package-named SharedPreferences decide when an interstitial is shown: `col_loadTime` counts
 * openings of this screen, and `set_loadTime`, `share_loadTime` and `del_loadTime` count each
 * action. The wallpaper is scaled and set on a worker thread, and a Handler shows the confirmation
 * toast on the main thread.
 */
package com.pridara.rk.suit.frame;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pridara.rk.suit.frameAdapters.CollectionsAdapter;
import com.pridara.rk.suit.frameClasses.DrawImage;
import com.pridara.rk.suit.frameClasses.Global;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CollectionsActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Bottom banner, filled once by loadAd when the screen is created.
	 */
	AdView admob_banner_view_bottom;
	AdRequest banner_adRequest, interstial_adRequest;
   /**
    * Assigned in onCreate before loadAd and every click handler run, because all of them read or
    * write the counters through it.
    */
   SharedPreferences mPrefs;

	private GridView mGrid;
	private CollectionsAdapter mAdapter;
	/**
	 * True while the single-image view replaces the grid; back and the toolbar home arrow close
	 * that view first instead of leaving.
	 */
	private boolean itemViewOpen = false;
	private View collectionItemView;
	private ImageView imgCollectionItem;
	private ImageButton btnSet, btnShare, btnDelete;

	private Animation animScale;
	/**
	 * Position in filesList of the image in the single-image view, set by onItemClick and read by
	 * all three buttons.
	 */
	private int currentIndex;

	/**
	 * Stays empty unless the folder listing succeeds; grid positions index into it, and deleting
	 * removes the entry at currentIndex.
	 */
	private List<File> filesList = new ArrayList<File>();
	private InterstitialAd admob_interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collections);

		setToolBar();

       // Increments the opening count before loadAd, so the listener sees it: the third opening
       // stores 3, 3 % 3 == 0 shows the ad and resets the count to 0.
       mPrefs= getSharedPreferences(getPackageName(), MODE_PRIVATE);
        SharedPreferences.Editor edit = mPrefs.edit();
        int loadTime = mPrefs.getInt("col_loadTime", 0);
        loadTime++;
        edit.putInt("col_loadTime", loadTime);
        edit.commit();

		loadAd();
		// init must run before mGrid is used below.
		init();

		String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + getString(R.string.folder_name);
		File folder = new File(filePath);
		// listFiles returns null when the path is missing or not a directory; the grid then gets
		// no adapter and the empty text shows. An existing empty folder gives an empty array, so
		// the empty text stays hidden.
		File[] tempArray = folder.listFiles();
		if (tempArray != null) {
			filesList = new ArrayList<File>(Arrays.asList(tempArray));
			mAdapter = new CollectionsAdapter(this, filesList);
			mGrid.setAdapter(mAdapter);

			findViewById(R.id.txtEmpty).setVisibility(View.GONE);
		} else {
			findViewById(R.id.txtEmpty).setVisibility(View.VISIBLE);
		}

		mGrid.setOnItemClickListener(this);

		btnSet.setOnClickListener(this);
		btnShare.setOnClickListener(this);
		btnDelete.setOnClickListener(this);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();
		// The home arrow behaves like onBackPressed: it closes the single image first and finishes
		// only from the grid.
		if (id == android.R.id.home) {
			if (itemViewOpen) {
				itemViewOpen = false;
				mGrid.setVisibility(View.VISIBLE);
				collectionItemView.setVisibility(View.GONE);
			} else {
				finish();
			}
		}

		// The superclass result is returned for every item, including home.
		return super.onOptionsItemSelected(item);
	}

	private void setToolBar() {
		// Any failure here is only printed, so the screen still opens without the toolbar set up.
		try {
			Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_app);
			toolbar.setTitle(getString(R.string.your_collection));
			toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
			toolbar.setNavigationIcon(R.drawable.ic_back);
			setSupportActionBar(toolbar);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	private void init() {
		animScale = AnimationUtils.loadAnimation(this, R.anim.anim_scale);
		// The 50 ms duration replaces the one in the resource; onClick plays it on each button
		// press.
		animScale.setDuration(50);

		findViewById(R.id.title_layout).setVisibility(View.GONE);
		findViewById(R.id.top_line).setVisibility(View.GONE);

		mGrid = (GridView) findViewById(R.id.mGrid);

		collectionItemView = findViewById(R.id.view_collection_layout);
		// The image and the buttons belong to collectionItemView, which is shown in place of the
		// grid.
		imgCollectionItem = (ImageView) collectionItemView.findViewById(R.id.collection_img);

		btnSet = (ImageButton) collectionItemView.findViewById(R.id.collection_set);
		btnShare = (ImageButton) collectionItemView.findViewById(R.id.collection_share);
		btnDelete = (ImageButton) collectionItemView.findViewById(R.id.collection_delete);
	}

	private void loadAd() {
		try {
			admob_banner_view_bottom = (AdView) findViewById(R.id.main_adView_bottom1);
			banner_adRequest = new AdRequest.Builder().build();
			admob_banner_view_bottom.loadAd(banner_adRequest);

			admob_interstitial = new InterstitialAd(CollectionsActivity.this);
			admob_interstitial.setAdUnitId(Global.admob_interstial_ad_unit);
			interstial_adRequest = new AdRequest.Builder().build();
			admob_interstitial.loadAd(interstial_adRequest);
			admob_interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					Log.e("Ad mob", "Ad loading...");
					// Shows this load only when the opening count is a multiple of 3, then
					// restarts the count at 0.
					if (admob_interstitial != null) {
                        int loadTime = mPrefs.getInt("col_loadTime", 0);
                        if (loadTime % 3 == 0) {
                            SharedPreferences.Editor edit = mPrefs.edit();
                            edit.putInt("col_loadTime", 0);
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

		} catch (Exception e) {
			Log.e("Ad mob exception ::", e.getMessage());
		}

	}

	@Override
	public void onBackPressed() {
		// Back closes the single-image view before it leaves the activity.
		if (itemViewOpen) {
			itemViewOpen = false;
			mGrid.setVisibility(View.VISIBLE);
			collectionItemView.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int index, long id) {
		itemViewOpen = true;
		collectionItemView.setVisibility(View.VISIBLE);
		mGrid.setVisibility(View.GONE);

		// Decodes the whole file at full size on the main thread; if decoding fails, BitmapFactory
		// returns null and the view shows no image.
		imgCollectionItem.setImageBitmap(BitmapFactory.decodeFile(filesList.get(index).getAbsolutePath()));
		this.currentIndex = index;

	}

	@Override
	public void onClick(View v) {

		// Every click plays the scale animation before the matching branch runs.
		v.startAnimation(animScale);
		if (v.getId() == btnSet.getId()) {

            // Increments the count before showInterstitial, whose listener reads it once the ad
            // loads. The first press stores 1 and shows nothing; the second stores 2, shows the ad
            // and resets to 0. The action itself runs at once, without waiting for the ad.
            int loadTime = mPrefs.getInt("set_loadTime", 0);
            loadTime++;
            SharedPreferences.Editor edit = mPrefs.edit();
            edit.putInt("set_loadTime", loadTime);
            edit.commit();
            showInterstitial("set");
			setAsWallpaper(filesList.get(currentIndex).getAbsolutePath());
		} else if (v.getId() == btnShare.getId()) {
            // Same counting as the set button, kept under its own key.
            int loadTime = mPrefs.getInt("share_loadTime", 0);
            loadTime++;
            SharedPreferences.Editor edit = mPrefs.edit();
            edit.putInt("share_loadTime", loadTime);
            edit.commit();
            showInterstitial("share");
			shareOnOther(filesList.get(currentIndex).getAbsolutePath());
		} else if (v.getId() == btnDelete.getId()) {
            // Same counting again; the delete still asks for confirmation in deleteItem.
            int loadTime = mPrefs.getInt("del_loadTime", 0);
            loadTime++;
            SharedPreferences.Editor edit = mPrefs.edit();
            edit.putInt("del_loadTime", loadTime);
            edit.commit();
            showInterstitial("del");
			deleteItem(filesList.get(currentIndex), currentIndex);
		}

	}

	/**
	 * Decodes on the calling thread as ARGB_8888, then scales and sets the wallpaper on a new
	 * thread, so the slow WallpaperManager call stays off the main thread.
	 */
	private void setAsWallpaper(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		final Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);

		// Screen size is read before the thread starts; the target passed on is twice the screen
		// width by the screen height.
		final int screenHeight = getBaseContext().getResources().getDisplayMetrics().heightPixels;
		final int screenWidth = getBaseContext().getResources().getDisplayMetrics().widthPixels;
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Bitmap wallpaper = DrawImage.mobileBitmap(CollectionsActivity.this, bitmap, screenWidth * 2,
							screenHeight);

					WallpaperManager wallpaperManager = WallpaperManager.getInstance(CollectionsActivity.this);

					wallpaperManager.setBitmap(wallpaper);

					// Posting to setHandler moves the toast to the main thread; on an exception
					// only the stack trace is printed and no toast appears.
					Message message = setHandler.obtainMessage();
					setHandler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there, as Toast
	 * requires.
	 */
	@SuppressLint("HandlerLeak")
	private Handler setHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Toast.makeText(CollectionsActivity.this, getResources().getString(R.string.set_as_wallpaper),
					Toast.LENGTH_SHORT).show();
		}
	};

	private void shareOnOther(String filePath) {
		Intent intentShared = new Intent(android.content.Intent.ACTION_SEND);
		intentShared.setType("image/*");
		intentShared.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.my_formal));
		// Shares the file through a file Uri in EXTRA_STREAM, and the chooser lets the user pick
		// the receiving app.
		Uri uri = Uri.fromFile(new File(filePath));
		intentShared.putExtra(Intent.EXTRA_STREAM, uri);
		startActivity(Intent.createChooser(intentShared, getResources().getString(R.string.share_via)));

	}

	/**
	 * Asks for confirmation first; cancelling only dismisses the dialog and leaves the list, the
	 * file and the open view unchanged.
	 */
	private void deleteItem(final File file, final int currentIndex) {
		new MaterialDialog.Builder(this).content(R.string.action_remove).positiveText(R.string.delete)
				.negativeText(R.string.cancel).callback(new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(MaterialDialog materialDialog) {
						super.onPositive(materialDialog);
						// The entry is removed from the list and the file is deleted before the
						// grid is refreshed; the result of delete is not checked.
						filesList.remove(currentIndex);
						file.delete();
						mAdapter.notifyDataSetChanged();
						collectionItemView.setVisibility(View.GONE);
						mGrid.setVisibility(View.VISIBLE);
						itemViewOpen = false;
					}

					@Override
					public void onNegative(MaterialDialog materialDialog) {
						super.onNegative(materialDialog);
					}
				}).show();
	}


    // Shows the ad at once for a null type, otherwise on every second action of that type
    protected void showInterstitial(final String type)
    {
        // Each call builds and loads a new InterstitialAd and replaces the field, so the listener
        // below shows the newest one.
        admob_interstitial = new InterstitialAd(CollectionsActivity.this);
        admob_interstitial.setAdUnitId(Global.admob_interstial_ad_unit);
        interstial_adRequest = new AdRequest.Builder().build();
        admob_interstitial.loadAd(interstial_adRequest);
        admob_interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("Ad mob", "Ad loading...");
                if (admob_interstitial != null) {
                    if(type==null)
                        admob_interstitial.show();
                    else
                    {
                        if(type.equals("set"))
                        {
                            int loadTime = mPrefs.getInt("set_loadTime", 0);
                            // On an even count the ad is shown and the count restarts at 0.
                            if (loadTime % 2 == 0) {
                                SharedPreferences.Editor edit = mPrefs.edit();
                                edit.putInt("set_loadTime", 0);
                                edit.commit();
                                admob_interstitial.show();
                            }

                        }else if(type.equals("share"))
                        {
                            int loadTime = mPrefs.getInt("share_loadTime", 0);
                            if (loadTime % 2 == 0) {
                                SharedPreferences.Editor edit = mPrefs.edit();
                                edit.putInt("share_loadTime", 0);
                                edit.commit();
                                admob_interstitial.show();
                            }
                        }else if(type.equals("del"))
                        {
                            int loadTime = mPrefs.getInt("del_loadTime", 0);
                            if (loadTime % 2 == 0) {
                                SharedPreferences.Editor edit = mPrefs.edit();
                                edit.putInt("del_loadTime", 0);
                                edit.commit();
                                admob_interstitial.show();
                            }
                        }
                    }

                }

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("Ad mob", "Ad Failed to Load...");
            }

        });
    }
}
