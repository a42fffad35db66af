/*
 * Stand-in for the old IMA ads SDK (the served versions lack createAdsLoader(Context)); an ad
 * service is not rebuilt: every request answers that there is no ad, so content goes on.
 */
package com.google.ads.interactivemedia.v3.api;

import java.util.ArrayList;
import java.util.List;

public class AdsLoader {
    private final List<AdsLoadedListener> listeners = new ArrayList<>();

    public interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent event);
    }

    public void addAdsLoadedListener(AdsLoadedListener listener) {
        listeners.add(listener);
    }

    /** Hands each listener a manager for the request; that manager has no ad to play. */
    public void requestAds(AdsRequest request) {
        for (AdsLoadedListener listener : new ArrayList<>(listeners)) {
            listener.onAdsManagerLoaded(new AdsManagerLoadedEvent(new AdsManager(request)));
        }
    }

    public void contentComplete() {
    }
}
