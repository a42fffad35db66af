package th.co.fensalia.online.android.mdd.libs;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * The pager of banner pages. Its slider shows each page for the page's toggleDelay (seconds,
 * or 5 when the server gives none) and then moves to the next one, back to the first after the
 * last.
 */
class AdBannerView extends ViewPager {
    private static final int DEFAULT_DELAY_SECONDS = 5;

    private final boolean interstitial;
    private final String lang;
    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter == null || adapter.getCount() < 2) {
                return;
            }
            setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            schedule();
        }
    };

    AdBannerView(Context context, boolean interstitial, String lang) {
        super(context);
        this.interstitial = interstitial;
        this.lang = lang;
    }

    void startSlider() {
        stopSlider();
        schedule();
    }

    void stopSlider() {
        removeCallbacks(advance);
    }

    void onShown() {
        startSlider();
    }

    void onDismissed() {
        stopSlider();
    }

    private void schedule() {
        int seconds = DEFAULT_DELAY_SECONDS;
        if (getAdapter() instanceof PagerBanner && getAdapter().getCount() > 0) {
            Object page = ((PagerBanner) getAdapter()).getView(getCurrentItem());
            if (page instanceof AdItemView && ((AdItemView) page).getItem().getToggleDelay() > 0) {
                seconds = ((AdItemView) page).getItem().getToggleDelay();
            }
        }
        postDelayed(advance, seconds * 1000L);
    }
}
