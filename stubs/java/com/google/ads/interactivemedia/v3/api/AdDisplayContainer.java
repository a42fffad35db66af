/*
 * Stand-in for the old IMA ads SDK (the served versions lack createAdsLoader(Context)); an ad
 * service is not rebuilt: every request answers that there is no ad, so content goes on.
 */
package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

public class AdDisplayContainer {
    private ViewGroup container;

    public void setAdContainer(ViewGroup container) {
        this.container = container;
    }
}
