/*
 * Stand-in for the old IMA ads SDK (the served versions lack createAdsLoader(Context)); an ad
 * service is not rebuilt: every request answers that there is no ad, so content goes on.
 */
package com.google.ads.interactivemedia.v3.api;

public interface AdEvent {
    AdEventType getType();

    interface AdEventListener {
        void onAdEvent(AdEvent event);
    }

    enum AdEventType {
        LOADED, CONTENT_PAUSE_REQUESTED, CONTENT_RESUME_REQUESTED, ALL_ADS_COMPLETED
    }
}
