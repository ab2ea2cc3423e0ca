// Stand-in for the StartApp ad service, which no registry serves: it loads nothing, and showAd has no ad
// to show, so it reports the ad hidden at once.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd extends Ad {

    public enum AdMode {
        OFFERWALL
    }

    public StartAppAd(Context context) {
    }

    public void loadAd(AdMode mode) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onBackPressed() {
    }

    public void showAd(AdDisplayListener listener) {
        listener.adHidden(this);
    }
}
