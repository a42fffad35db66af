package th.co.fensalia.online.android.mdd.libs;

/**
 * One banner page: its image, the banner it belongs to, the page a tap opens, how many seconds
 * it stays before the slider moves on, and the stamp of the answer it came in.
 */
class AdBannerItem {
    private final String image;
    private final String bannerId;
    private final String url;
    private final int toggleDelay;
    private final String stamp;

    AdBannerItem(String image, String bannerId, String url, int toggleDelay, String stamp) {
        this.image = image;
        this.bannerId = bannerId;
        this.url = url;
        this.toggleDelay = toggleDelay;
        this.stamp = stamp;
    }

    String getImage() {
        return image;
    }

    String getBannerId() {
        return bannerId;
    }

    String getUrl() {
        return url;
    }

    int getToggleDelay() {
        return toggleDelay;
    }

    String getStamp() {
        return stamp;
    }
}
