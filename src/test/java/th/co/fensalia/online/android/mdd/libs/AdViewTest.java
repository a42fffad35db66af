/*
 * Exercises the MDD ad view on a bare activity against the shared test server. It covers banner
 * loading and sliding, taps that open the package page, the daily click reports, the daily close
 * limit, error replies, stopping an interstitial, and the mapping from server status to messages.
 * startAds builds the view with the current viewType and a listener that writes each event into
 * events as text, and waitForEvents polls until enough of them have arrived. Tests then read
 * events in order, the stored Prefs and server().adReports. One test starts MainActivity instead,
 * to check its home tab's web banner.
 */
package th.co.fensalia.online.android.mdd.libs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.rallafen.morningnews.Activity.MainActivity;
import com.rallafen.morningnews.AppTest;
import com.rallafen.morningnews.Fragment.SlidingTabsColorsFragment;
import com.rallafen.morningnews.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdViewTest extends AppTest {
    /**
     * Listener events in order: "start", "click", or the finish message's id and text, e.g. "0
     * Load ad success.".
     */
    private final List<String> events = new ArrayList<>();
    private MDDAdView adView;
    /**
     * Read by startAds; a test changes it before calling startAds to get an interstitial.
     */
    private int viewType = MDDAdView.VIEW_TYPE_BANNER;

    /** An ad view on a screen, as a host app embeds it, with a listener that notes each event. */
    private MDDAdView startAds() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        adView = new MDDAdView(host);
        // The ad view fills the width at 150 px high.
        host.setContentView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150));
        adView.setLanguage("TH");
        adView.setViewType(viewType);
        adView.setListener(new MDDAdViewListener() {
            @Override
            public void onAdStart(MDDAdView view) {
                events.add("start");
            }

            @Override
            public void onAdClick(MDDAdView view) {
                events.add("click");
            }

            @Override
            public void onAdFinish(MDDAdView view, MDDMessage message) {
                events.add(message.getMessageId() + " " + message.getMessage());
            }
        });
        adView.startAds();
        return adView;
    }

    /**
     * Waits until at least count events are recorded; later events may still arrive.
     */
    private void waitForEvents(final int count) throws Exception {
        waitFor(count + " ad events", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.size() >= count;
            }
        });
    }

    /**
     * Returns the AdBannerView child of the ad view, or null when there is none.
     */
    private AdBannerView banner() {
        for (int i = 0; i < adView.getChildCount(); i++) {
            if (adView.getChildAt(i) instanceof AdBannerView) return (AdBannerView) adView.getChildAt(i);
        }
        return null;
    }

    @Test
    public void bannersShowAndSlideByTheirDelay() throws Exception {
        startAds();
        waitForEvents(2);
        assertEquals("start", events.get(0));
        // Message id 0 marks success.
        assertEquals("0 Load ad success.", events.get(1));
        assertTrue(requested("POST mdd.example/freespeech/banner"));
        assertEquals(View.VISIBLE, adView.getVisibility());
        AdBannerView banner = banner();
        // The server's data holds two banners.
        assertEquals(2, banner.getAdapter().getCount());
        waitForRequest("GET mdd.example/freespeech/img/b1_th.png");

        // After 2900 ms the first banner still shows; the next 100 ms reaches the 3000 ms delay
        // and slides to the second.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertEquals(0, banner.getCurrentItem());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(1, banner.getCurrentItem());
        // With two banners, the next slide wraps back to the first.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(0, banner.getCurrentItem());
    }

    @Test
    public void aTapOpensThePackagePageAndEveryBannersClicksAreReportedTheNextDay() throws Exception {
        startAds();
        waitForEvents(2);
        PagerBanner pages = (PagerBanner) banner().getAdapter();
        pages.getView(0).performClick();

        Intent page = nextStarted();
        assertEquals(MDDPackageListActivity.class.getName(), page.getComponent().getClassName());
        // The package URL is built from the tapped banner's id B1.
        assertEquals("https://mdd.example/freespeech/package/B1", page.getStringExtra("KEY_PACKAGE_URL"));
        assertEquals(1, Collections.frequency(events, "click"));

        // the same day: the counts are kept, nothing is reported
        pages.getView(1).performClick();
        // Lets the click handling on the main thread finish before the stored counts are read.
        ShadowLooper.idleMainLooper();
        // Per-banner counts are kept under KEY_TOGGLE_COUNT; two different banners have been
        // tapped so far.
        assertEquals(2, ((ToggleCounter) Prefs.getObject(app, IntentKey.KEY_TOGGLE_COUNT.getValue())).getCounts().size());
        assertTrue(server().adReports.isEmpty());

        // the next day's first tap reports every banner's count, then clears them
        Prefs.putString(app, IntentKey.KEY_TIME_BANNER_STATE_STAMP.getValue(), "20000101");
        pages.getView(0).performClick();
        waitFor("the click reports", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The stored counts are removed once the reports have been sent.
                return Prefs.getObject(app, IntentKey.KEY_TOGGLE_COUNT.getValue()) == null;
            }
        });
        assertEquals(2, server().adReports.size());
        // A TreeMap sorts by banner id, so its text form is stable.
        Map<String, String> amounts = new TreeMap<>();
        for (Map<String, String> report : server().adReports) {
            amounts.put(report.get("content"), report.get("amount"));
            assertEquals(AdConfig.getStamp(), report.get("stamps"));
            assertEquals("MORNINGNEWS", report.get("code"));
        }
        // B1 counts 2, including the tap that triggered the report, and B2 counts 1.
        assertEquals("{B1=2, B2=1}", amounts.toString());
    }

    @Test
    public void closingHidesTheBannerUntilTheDaysLimitIsReached() throws Exception {
        // a close on an earlier day does not count today
        Prefs.putString(app, IntentKey.KEY_COUNT_CLOSE_AD.getValue(), "20000101:1");
        for (int shown = 1; shown <= 2; shown++) {
            events.clear();
            startAds();
            waitForEvents(2);
            // The close button is the first child of the ad view's last child.
            View close = ((ViewGroup) adView.getChildAt(adView.getChildCount() - 1)).getChildAt(0);
            close.performClick();
            assertEquals(View.GONE, adView.getVisibility());
            assertEquals("-600 The ad was closed.", events.get(2));
        }
        events.clear();
        startAds();
        // The third start of the day is refused with -202, which arrives as the first event.
        assertEquals("-202 The ad was closed 2 times today.", events.get(0));
        assertEquals(View.GONE, adView.getVisibility());
    }

    @Test
    public void withoutBannersTheTabShowsItsWebBanner() throws Exception {
        ((ArrayNode) server().data().get("ads").get("banners")).removeAll();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SlidingTabsColorsFragment tabs = (SlidingTabsColorsFragment) main.getVisibleFragment();
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>"; position 0
        // is the home tab.
        Fragment home = tabs.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
        final WebView web = (WebView) home.getView().findViewById(R.id.ads);
        waitFor("the web banner", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return web.getVisibility() == View.VISIBLE;
            }
        });
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://news-service.example/apis2/banner.php?zone=a&timestamp="));
        assertEquals(View.GONE, home.getView().findViewById(R.id.mddAdView).getVisibility());

        events.clear();
        // A failing banner request ends with -100.
        server().failing.add("freespeech/banner");
        startAds();
        waitForEvents(2);
        assertEquals("-100 Error Occur", events.get(1));

        // a success that carries no data is an error too
        events.clear();
        server().failing.clear();
        // A reply with a success status but no banner data.
        server().replies.put("freespeech/banner", "{\"status\":{\"resCode\":\"0\",\"resType\":\"S\",\"resDesc\":\"\"}}");
        startAds();
        waitForEvents(2);
        assertEquals("-100 Error Occur", events.get(1));
    }

    @Test
    public void stoppingAnInterstitialClosesItsDialogWithoutCountingAClose() throws Exception {
        // Makes startAds build an interstitial, which is shown in a dialog.
        viewType = MDDAdView.VIEW_TYPE_INTERSTITIAL;
        startAds();
        waitForEvents(2);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        adView.stopAds();
        ShadowLooper.idleMainLooper();
        assertFalse(ad.isShowing());
        assertEquals(Arrays.asList("start", "0 Load ad success.", "-600 The ad was closed."), events);
        // No close count is stored, so this stop does not use up any of today's closes.
        assertNull(Prefs.getString(app, IntentKey.KEY_COUNT_CLOSE_AD.getValue()));
    }

    @Test
    public void serverStatusCodesBecomeMessages() {
        // Status "0" with type "S" gives message id 0.
        assertEquals(0, new MDDMessage(new StatusInfo("0", "S", "")).getMessageId());
        // The text is the description followed by the code in parentheses.
        assertEquals("Done (0)", new MDDMessage(new StatusInfo("0", "S", "Done")).getMessage());
        assertEquals(MDDMessage.MDD_ERROR_NO_DATA, new MDDMessage(new StatusInfo("B000000", "E", "")).getMessageId());
        assertEquals(MDDMessage.MDD_ERROR_NON_DTAC, new MDDMessage(new StatusInfo("T999901", "E", "")).getMessageId());
        // Codes other than the two known ones, and a missing status, fall back to MDD_ERROR_OCCUR.
        assertEquals(MDDMessage.MDD_ERROR_OCCUR, new MDDMessage(new StatusInfo("X1", "E", "")).getMessageId());
        assertEquals(MDDMessage.MDD_ERROR_OCCUR, new MDDMessage((StatusInfo) null).getMessageId());
    }
}
