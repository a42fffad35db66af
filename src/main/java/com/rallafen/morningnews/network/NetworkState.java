/*
 * Reports the current connection as one of three fixed strings by asking the system
 * ConnectivityManager about the Wi-Fi and mobile networks. Wi-Fi is checked first and wins when
 * both are up, and a link that is still connecting counts as connected. The tag argument does not
 * affect the result.
 */
package com.rallafen.morningnews.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Holds the Context passed in so that each check can look up the connectivity service again.
 */
public class NetworkState {

    private Context context;

    public NetworkState(Context context) {
        this.context = context;
    }

    public String checknetwork(String tag) {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // devices without a given radio report null for that network type
        if(wifi != null && wifi.isConnectedOrConnecting ()) {
            return "Wifi";
        } else if(mobile != null && mobile.isConnectedOrConnecting ()) {
            return "Mobile Network";
        }

        return "No Network";
    }
}
