/*
 * Drives the live and rerun tabs of the main screen under Robolectric, checking what each lists,
 * which requests it sends and which screens it opens. The tab helper switches the pager of the
 * visible SlidingTabsColorsFragment and finds the page fragment by the "android:switcher:<pager
 * id>:<position>" tag that a fragment pager adapter gives its pages. pickDate builds on tab to
 * reach the rerun screen through the date picker. The live test hands its Live controller to
 * NewsDetailTest's static checks, so those checks run on the activity built here.
 */
package com.rallafen.morningnews;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.rallafen.morningnews.Activity.Live;
import com.rallafen.morningnews.Activity.MainActivity;
import com.rallafen.morningnews.Activity.NewsDetail;
import com.rallafen.morningnews.Activity.rerun;
import com.rallafen.morningnews.ContentAdapter.Contentrerun_result;
import com.rallafen.morningnews.Fragment.SlidingTabsColorsFragment;
import com.rallafen.morningnews.utils.PinnedHeaderListView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.HashSet;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LiveRerunTest extends AppTest {

    /**
     * Switching without smooth scroll moves the page in at once, and idling the main looper lets
     * the pager attach that page's fragment before the lookup; without the idle the tag lookup may
     * find nothing and getView would fail on null. The result is the page's root view, which may
     * not have rows yet.
     */
    private View tab(final MainActivity main, final int tab) throws Exception {
        final SlidingTabsColorsFragment tabs = (SlidingTabsColorsFragment) main.getVisibleFragment();
        tabs.mViewPager.setCurrentItem(tab, false);
        ShadowLooper.idleMainLooper();
        return tabs.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab).getView();
    }

    @Test
    public void liveTabShowsTheTopListAndPlayOpensTheLiveScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab 1 is the live page; its rows come from server answers, so rows are awaited before
        // the requests are checked.
        RecyclerView live = (RecyclerView) tab(main, 1).findViewById(R.id.recycle);
        waitForRows(live);
        assertTrue(requested("POST news-service.example/apis2/?a=live"));
        assertTrue(requested("GET news-service.example/apis2/?a=top"));
        // Row 0 of the live list holds a PinnedHeaderListView whose first child is a section
        // header, with the section title in the view tagged "16".
        PinnedHeaderListView top = (PinnedHeaderListView) live.getChildAt(0).findViewById(R.id.pinedlist);
        assertEquals("Most viewed 1-5", ((TextView) top.getChildAt(0).findViewWithTag("16")).getText());

        // Play starts another screen, so the started intent is taken, checked to name Live, and
        // then built into a real Live activity with the same extras.
        live.getChildAt(0).findViewById(R.id.btnPlayLive).performClick();
        Intent play = nextStarted();
        assertEquals(Live.class.getName(), play.getComponent().getClassName());

        ActivityController<Live> controller = Robolectric.buildActivity(Live.class, play).setup();
        final Live screen = controller.get();
        // The title is filled only once the detail answer is in, so polling for a non-empty title
        // waits for that answer rather than for a fixed time.
        waitFor("the programme", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) screen.findViewById(R.id.title)).getText().length() > 0;
            }
        });
        assertTrue(requested("POST portal.example/apis2/?a=detail&nid="));
        assertEquals("MorningNews Live", ((TextView) screen.findViewById(R.id.title)).getText());
        // The video checks that follow start only after the stream playlist has been requested.
        waitForRequest("GET portal.example/apis2/stream/live.m3u8");
        NewsDetailTest.playsAgainAfterAnotherScreen(controller);
        // a story saved on a screen opened from here keeps its place when the programme is saved
        NewsDetail story = Robolectric.buildActivity(NewsDetail.class, new Intent().putExtra("news_id", "103")).setup().get();
        NewsDetailTest.waitForDetail(story);
        story.findViewById(R.id.fav).performClick();
        screen.findViewById(R.id.fav).performClick();
        // Two entries in the "Data" set of the Favorite preferences show that saving the programme
        // added to the saved story instead of replacing it.
        assertEquals(2, app.getSharedPreferences("Favorite", 0).getStringSet("Data", null).size());
        NewsDetailTest.seekBarFollowsTheVideoUntilTheScreenCloses(controller);
    }

    @Test
    public void leavingTheLiveScreenBeforeItsStreamArrivesIsSafe() throws Exception {
        // With the detail request failing the screen never gets its programme; the heart must then
        // save nothing, and pause, stop and destroy must still run without an exception.
        server().failing.add("a=detail&nid=");
        ActivityController<Live> live = Robolectric.buildActivity(Live.class).setup();
        live.get().findViewById(R.id.fav).performClick();
        // The empty default makes isEmpty hold both when nothing was ever written and when an
        // empty set was written.
        assertTrue(app.getSharedPreferences("Favorite", 0).getStringSet("Data", new HashSet<String>()).isEmpty());
        live.pause().stop().destroy();
    }

    /**
     * Months are zero-based as in Calendar. The picker is a "datePicker" fragment in the manager
     * that holds the rerun page fragment, not the activity's own one, and pressing done starts the
     * rerun screen that is returned.
     */
    private rerun pickDate(int year, int month, int day) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rerunTab = (RecyclerView) tab(main, 2).findViewById(R.id.recycle);
        rerunTab.getChildAt(0).findViewWithTag("12").performClick();
        ShadowLooper.idleMainLooper();
        SlidingTabsColorsFragment tabs = (SlidingTabsColorsFragment) main.getVisibleFragment();
        Fragment page = tabs.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":2");
        DatePickerDialog picker = (DatePickerDialog) page.getFragmentManager().findFragmentByTag("datePicker");
        // The picker's upper year bound must equal the current calendar year.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), picker.getMaxYear());
        picker.onDayOfMonthSelected(year, month, day);
        picker.getView().findViewById(com.fourmob.datetimepicker.R.id.done).performClick();

        Intent opened = nextStarted();
        assertEquals(rerun.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(rerun.class, opened).setup().get();
    }

    @Test
    public void pickingADateListsThatDaysNews() throws Exception {
        // Month 0 is January, so the screen shows 2017-01-03 and the request asks for that day.
        rerun day = pickDate(2017, 0, 3);
        assertEquals("2017-01-03", ((TextView) day.findViewById(R.id.rerun_date)).getText());
        PinnedHeaderListView list = (PinnedHeaderListView) day.findViewById(R.id.pinnedListView);
        waitForRows(list);
        assertTrue(requested("GET news-service.example/apis2/?a=date&date=2017-01-03"));
        // Row 0 is the Family header, with its title in tag "16"; row 1 is its first story, with
        // the headline in tag "13".
        assertEquals("Family", ((TextView) list.getChildAt(0).findViewWithTag("16")).getText());
        assertEquals("Family cooks for the whole street", ((TextView) list.getChildAt(1).findViewWithTag("13")).getText());

        // a row that showed the banner hides it when reused for another
        Contentrerun_result rows = new Contentrerun_result(day, new JSONArray().put(section("Family", 1)).put(section("Crime", 6)));
        // The adapter is built straight from two sections, Family with one item and Crime with
        // six. Section 1, position 4 bound on a fresh view shows the "19" banner; passing that
        // same view back as convertView for position 5 must hide it.
        View row = rows.getItemView(1, 4, null, list);
        assertEquals(View.VISIBLE, row.findViewWithTag("19").getVisibility());
        assertEquals(View.GONE, rows.getItemView(1, 5, row, list).findViewWithTag("19").getVisibility());
    }

    @Test
    public void aDateWithoutNewsShowsNoRows() throws Exception {
        // Month 11 is December, so 2016-12-24 is requested. Its answer has no rows, so the wait is
        // for the adapter to be set rather than for rows, and the adapter's count must then be
        // zero.
        rerun day = pickDate(2016, 11, 24);
        final PinnedHeaderListView list = (PinnedHeaderListView) day.findViewById(R.id.pinnedListView);
        waitFor("the day's answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        assertTrue(requested("GET news-service.example/apis2/?a=date&date=2016-12-24"));
        assertEquals(0, list.getAdapter().getCount());
    }
}
