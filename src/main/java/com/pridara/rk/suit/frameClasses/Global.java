/*
 * Application subclass holding app-wide static values and a connectivity check that reports
 * whether the active network is a connected Wi-Fi or mobile link.
 */
package com.pridara.rk.suit.frameClasses;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Global extends Application {

    public static boolean isFirst = true;

    public static String admob_interstial_ad_unit = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    /**
     * Returns false when there is no active network, when its type is anything other than Wi-Fi or
     * mobile, such as Ethernet, or when the lookup throws; the exception is printed, not rethrown.
     */
    public static boolean isOnline(Context mContext) {
        boolean checkResult = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isAvailable() && netInfo.isConnected()) {
                if (netInfo.getType() == ConnectivityManager.TYPE_WIFI && netInfo.isConnectedOrConnecting())
                    checkResult = true;
                if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE && netInfo.isConnectedOrConnecting())
                    checkResult = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return checkResult;
    }
}
