package th.co.fensalia.online.android.mdd.libs;

/**
 * Hears an MDDAdView's ad events: a request starting, a tap on an ad, and the end of a request
 * or of the ad, with its message.
 */
public interface MDDAdViewListener {
    void onAdStart(MDDAdView adView);

    void onAdClick(MDDAdView adView);

    void onAdFinish(MDDAdView adView, MDDMessage message);
}
