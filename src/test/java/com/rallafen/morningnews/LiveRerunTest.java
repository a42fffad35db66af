package com.rallafen.morningnews;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.rallafen.morningnews.Activity.Live;
import com.rallafen.morningnews.Activity.MainActivity;
import com.rallafen.morningnews.Activity.rerun;
import com.rallafen.morningnews.Fragment.SlidingTabsColorsFragment;
import com.rallafen.morningnews.utils.PinnedHeaderListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LiveRerunTest extends AppTest {

    private View tab(final MainActivity main, final int tab) throws Exception {
        final SlidingTabsColorsFragment tabs = (SlidingTabsColorsFragment) main.getVisibleFragment();
        tabs.mViewPager.setCurrentItem(tab, false);
        ShadowLooper.idleMainLooper();
        return tabs.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab).getView();
    }

    @Test
    public void liveTabShowsTheTopListAndPlayOpensTheLiveScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView live = (RecyclerView) tab(main, 1).findViewById(R.id.recycle);
        waitForRows(live);
        assertTrue(requested("POST news-service.example/apis2/?a=live"));
        assertTrue(requested("GET news-service.example/apis2/?a=top"));
        PinnedHeaderListView top = (PinnedHeaderListView) live.getChildAt(0).findViewById(R.id.pinedlist);
        assertEquals("Most viewed 1-5", ((TextView) top.getChildAt(0).findViewWithTag("16")).getText());

        live.getChildAt(0).findViewById(R.id.btnPlayLive).performClick();
        Intent play = nextStarted();
        assertEquals(Live.class.getName(), play.getComponent().getClassName());

        final Live screen = Robolectric.buildActivity(Live.class, play).setup().get();
        waitFor("the programme", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) screen.findViewById(R.id.title)).getText().length() > 0;
            }
        });
        assertTrue(requested("POST portal.example/apis2/?a=detail&nid="));
        assertEquals("MorningNews Live", ((TextView) screen.findViewById(R.id.title)).getText());
        waitForRequest("GET portal.example/apis2/stream/live.m3u8");
    }

    @Test
    public void leavingTheLiveScreenBeforeItsStreamArrivesIsSafe() throws Exception {
        server().failing.add("a=detail&nid=");
        Robolectric.buildActivity(Live.class).setup().pause().stop().destroy();
    }

    private rerun pickDate(int year, int month, int day) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rerunTab = (RecyclerView) tab(main, 2).findViewById(R.id.recycle);
        rerunTab.getChildAt(0).findViewWithTag("12").performClick();
        ShadowLooper.idleMainLooper();
        SlidingTabsColorsFragment tabs = (SlidingTabsColorsFragment) main.getVisibleFragment();
        Fragment page = tabs.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":2");
        DatePickerDialog picker = (DatePickerDialog) page.getFragmentManager().findFragmentByTag("datePicker");
        picker.onDayOfMonthSelected(year, month, day);
        picker.getView().findViewById(com.fourmob.datetimepicker.R.id.done).performClick();

        Intent opened = nextStarted();
        assertEquals(rerun.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(rerun.class, opened).setup().get();
    }

    @Test
    public void pickingADateListsThatDaysNews() throws Exception {
        rerun day = pickDate(2017, 0, 3);
        assertEquals("2017-01-03", ((TextView) day.findViewById(R.id.rerun_date)).getText());
        PinnedHeaderListView list = (PinnedHeaderListView) day.findViewById(R.id.pinnedListView);
        waitForRows(list);
        assertTrue(requested("GET news-service.example/apis2/?a=date&date=2017-01-03"));
        assertEquals("Family", ((TextView) list.getChildAt(0).findViewWithTag("16")).getText());
        assertEquals("Family cooks for the whole street", ((TextView) list.getChildAt(1).findViewWithTag("13")).getText());
    }

    @Test
    public void aDateWithoutNewsShowsNoRows() throws Exception {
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
