package com.pridara.rk.suit.frame;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The start screen: opens the suit photo, a gallery image or the collection, and hands back to the
 * exit prompt.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		findViewById(R.id.mCamera).setOnClickListener(this);
		findViewById(R.id.mGallery).setOnClickListener(this);
		findViewById(R.id.mCollection).setOnClickListener(this);
	}

	/**
	 * Each button starts its screen on top of home, which stays beneath.
	 */
	@Override
	public void onClick(View v) {
		// The buttons share one listener and are told apart by id.
		if (v.getId() == R.id.mCamera) {
			startActivity(new Intent(this, CameraActivity.class));
		} else if (v.getId() == R.id.mGallery) {
			startActivity(new Intent(this, GalleryImageActivity.class));
		} else if (v.getId() == R.id.mCollection) {
			startActivity(new Intent(this, CollectionsActivity.class));
		}
	}

	@Override
	public void onBackPressed() {
		// The exit prompt takes this screen's place; its No button brings the home screen back.
		startActivity(new Intent(this, ExitActivity.class));
		finish();
	}
}
