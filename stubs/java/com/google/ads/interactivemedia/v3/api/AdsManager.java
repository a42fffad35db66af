/*
 * Stand-in for the old IMA ads SDK (the served versions lack createAdsLoader(Context)); an ad
 * service is not rebuilt: every request answers that there is no ad, so content goes on.
 */
package com.google.ads.interactivemedia.v3.api;

import java.util.ArrayList;
import java.util.List;

public class AdsManager {
    private final AdsRequest request;
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new ArrayList<>();
    private final List<AdEvent.AdEventListener> eventListeners = new ArrayList<>();

    AdsManager(AdsRequest request) {
        this.request = request;
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    public void addAdEventListener(AdEvent.AdEventListener listener) {
        eventListeners.add(listener);
    }

    /** There is never an ad: the error listeners hear so, and they let the content play. */
    public void init() {
        AdErrorEvent event = new AdErrorEvent(new AdError("No ad for " + request.getAdTagUrl()));
        for (AdErrorEvent.AdErrorListener listener : new ArrayList<>(errorListeners)) {
            listener.onAdError(event);
        }
    }

    public void start() {
    }

    public void destroy() {
        errorListeners.clear();
        eventListeners.clear();
    }
}
