/*
 * Shows an exit screen whose question and Yes/No buttons appear only when the `isExit` extra is
 * true or absent. Yes sets `Global.isFirst` to true and finishes, and No sets it to false and
 * returns to HomeActivity. An interstitial is loaded when the screen opens and shown on back. The
 * activity finishes when the ad closes, fails to load, or is not loading when back is pressed.
 */
package com.pridara.rk.suit.frame;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.pridara.rk.suit.frameClasses.Global;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class ExitActivity extends AppCompatActivity {

	private InterstitialAd admob_interstitial;
	AdRequest interstial_adRequest;
	private boolean isExit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exit);

		init();
		showInterstitial();
	}

	private void init() {
		// An intent without the extra is treated as an exit request.
		isExit = getIntent().getBooleanExtra("isExit", true);
		if (!isExit) {
			findViewById(R.id.textView1).setVisibility(View.GONE);
			findViewById(R.id.btnLayout).setVisibility(View.GONE);
		}

		findViewById(R.id.btnYes).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Global.isFirst= true;
				finish();
			}
		});

		findViewById(R.id.btnNo).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Global.isFirst= false;
				
				// CLEAR_TOP brings an existing HomeActivity to the front and closes the activities
				// above it.
				startActivity(new Intent(ExitActivity.this, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				finish();
			}
		});
	}

	protected void showInterstitial() {
		admob_interstitial = new InterstitialAd(ExitActivity.this);
		admob_interstitial.setAdUnitId(Global.admob_interstial_ad_unit);
		interstial_adRequest = new AdRequest.Builder().build();
		// The ad is only loaded here; it is shown on back once loaded.
		admob_interstitial.loadAd(interstial_adRequest);
	}

	@Override
	public void onBackPressed() {

		// finish only marks the activity to close, so the ad code below still runs in this case.
		if (!isExit) {
			finish();
		}

		// The listener is attached only on back, so an ad that loads earlier waits here until the
		// user presses back.
		admob_interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Log.e("Ad mob", "Ad loading...");
				if (admob_interstitial != null)
					admob_interstitial.show();

			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.e("Ad mob", "Ad Failed to Load...");
				finish();
			}

			@Override
			public void onAdClosed() {
				// Closing the ad sets the same flag as Yes before leaving.
				super.onAdClosed();
				Global.isFirst= true;
				finish();
			}

		});

		// The load may have reported before this listener was set: show a loaded ad, and leave
		// when the load is over without one.
		if (admob_interstitial.isLoaded())
			admob_interstitial.show();
		else if (!admob_interstitial.isLoading())
			finish();
	}

}
