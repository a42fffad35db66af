/*
 * Stand-in for the old IMA ads SDK (the served versions lack createAdsLoader(Context)); an ad
 * service is not rebuilt: every request answers that there is no ad, so content goes on.
 */
package com.google.ads.interactivemedia.v3.api;

public class AdErrorEvent {
    private final AdError error;

    AdErrorEvent(AdError error) {
        this.error = error;
    }

    public AdError getError() {
        return error;
    }

    public interface AdErrorListener {
        void onAdError(AdErrorEvent event);
    }
}
