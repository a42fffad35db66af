/*
 * Checks the main screen under Robolectric: the tab strip, the home feed with its ticker and
 * banners, the category, programme, most-viewed and favourite tabs, the update prompt, links, back
 * handling, and a tab that fails and is refreshed. The main field holds the activity a test last
 * opened, and pager and page read the visible SlidingTabsColorsFragment from it, so it must be set
 * first. Page fragments are found by the "android:switcher:<pager id>:<position>" tag. Server
 * answers and failures are steered through server(), and started screens are read back as intents
 * instead of being shown.
 */
package com.rallafen.morningnews;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.rallafen.morningnews.Activity.Gift_detail;
import com.rallafen.morningnews.ContentAdapter.ContentFav;
import com.rallafen.morningnews.ContentAdapter.ContentMainAdapter;
import com.rallafen.morningnews.Activity.Joinnews;
import com.rallafen.morningnews.Activity.MainActivity;
import com.rallafen.morningnews.Activity.NewsDetail;
import com.rallafen.morningnews.Fragment.SlidingTabsColorsFragment;
import com.rallafen.morningnews.utils.PinnedHeaderListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTest {
    /**
     * Set by open or by a test that builds its own controller; pager and page dereference it, so
     * they fail if it was never set.
     */
    private MainActivity main;

    private MainActivity open() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return main;
    }

    private ViewPager pager() {
        return ((SlidingTabsColorsFragment) main.getVisibleFragment()).mViewPager;
    }

    /** Switches to a tab and waits until its page has a list with rows. */
    private View page(final int tab, final int listId) throws Exception {
        // The switch is immediate; the poll then waits until the page fragment exists, has a view,
        // and its list named by listId has at least one child.
        pager().setCurrentItem(tab, false);
        final SlidingTabsColorsFragment tabs = (SlidingTabsColorsFragment) main.getVisibleFragment();
        waitFor("rows on tab " + tab, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Fragment page = tabs.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab);
                // Each null check is needed because the poll can run before the fragment is added
                // or before it has created its view.
                ViewGroup list = page == null || page.getView() == null ? null : (ViewGroup) page.getView().findViewById(listId);
                return list != null && list.getChildCount() > 0;
            }
        });
        // The page is looked up again after the wait so the caller gets the root view of the same
        // page the poll saw filled.
        return tabs.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab).getView();
    }

    @Test
    public void opensWithTheTwentyOneTabsAndTheHomeFeed() throws Exception {
        open();
        // The tab strip is the first child of sliding_tabs; each of its 21 children is a tab
        // title, shown as two spaces followed by the string resource.
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.sliding_tabs)).getChildAt(0);
        assertEquals(21, strip.getChildCount());
        assertEquals("  " + main.getString(R.string.tab_stream), ((TextView) strip.getChildAt(0)).getText().toString());
        assertEquals("  " + main.getString(R.string.tab_new13), ((TextView) strip.getChildAt(20)).getText().toString());

        View home = page(0, R.id.recycle);
        // The home page's rows come from the feature5 request.
        assertTrue(requested("POST news-service.example/apis2/?a=feature5"));
        assertTrue(texts(home).containsAll(Arrays.asList("Family", "Grandparents return to the village school")));
    }

    @Test
    public void homeFeedShowsCategoriesTickerBannersAndOpensNews() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        RecyclerView feed = (RecyclerView) page(0, R.id.recycle).findViewById(R.id.recycle);
        View family = feed.getChildAt(1);
        assertEquals("Family", ((TextView) family.findViewWithTag("16")).getText());
        assertEquals("Grandparents return to the village school", ((TextView) family.findViewWithTag("13")).getText());
        TextView label = (TextView) family.findViewWithTag("12");
        assertEquals("Family", label.getText());
        // Tag "12" is the category label, whose background is a ColorDrawable in the category's
        // colour, here Family's green.
        assertEquals(Color.parseColor("#43A047"), ((ColorDrawable) label.getBackground()).getColor());
        // The date tag "15" spreads its parts over three lines, and tag "14" holds the view count
        // with a grouping comma.
        assertEquals("Jan\n05\n17", ((TextView) family.findViewWithTag("15")).getText());
        assertEquals("10,761", ((TextView) family.findViewWithTag("14")).getText());
        waitForRequest("GET newsfeed.example/apis2/files/img/news101.png");
        // The banner slot, tagged "99", is a WebView whose last loaded address is the banner page
        // for zone b with a timestamp parameter.
        assertTrue(shadowOf((WebView) family.findViewWithTag("99")).getLastLoadedUrl()
                .startsWith("https://api.dailyfeed.example/apis2/banner.php?zone=b&timestamp="));

        // the ticker: loaded from a=get_top_feed, shown and moved on every 10 s
        waitForRequest("POST api.dailyfeed.example/apis2/?a=get_top_feed");
        // The ticker sits in row 0; more than one child means its titles have arrived, since a
        // flipper with a single child has nothing to move to.
        final ViewFlipper ticker = (ViewFlipper) feed.getChildAt(0).findViewById(R.id.viewFlipper);
        waitFor("ticker titles", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ticker.getChildCount() > 1;
            }
        });
        // Ten seconds of main looper time run the scheduled flip, moving the displayed child from
        // 0 to 1.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, ticker.getVisibility());
        assertEquals(1, ticker.getDisplayedChild());

        ((View) family.findViewById(R.id.slot1_image).getParent()).performClick();
        Intent detail = nextStarted();
        assertEquals(NewsDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("news_id"));

        // "see all" of the Crime row switches to the Crime tab
        RecyclerView.ViewHolder row = feed.getAdapter().createViewHolder(feed, 2);
        // Row 2 is created and bound through the adapter directly, so it does not have to be laid
        // out on screen. Its "38" view is the see-all link, which moves the pager to item 8, the
        // Crime tab.
        feed.getAdapter().bindViewHolder(row, 2);
        View crime = row.itemView;
        assertEquals("Crime", ((TextView) crime.findViewWithTag("16")).getText());
        crime.findViewWithTag("38").performClick();
        assertEquals(8, pager().getCurrentItem());

        // a category with more than six items fills the six slots
        ContentMainAdapter seven = new ContentMainAdapter(main, new JSONObject().put("cate", new JSONArray().put(section("Crime", 7))));
        // This adapter has one Crime section of seven items, bound at position 1 as the first
        // category row is in the feed, where row 0 is the ticker; tag "63" holds the sixth slot's
        // title.
        RecyclerView.ViewHolder full = seven.createViewHolder(feed, 1);
        seven.bindViewHolder(full, 1);
        assertEquals("Crime", ((TextView) full.itemView.findViewWithTag("16")).getText());
        assertEquals("Crime story 6", ((TextView) full.itemView.findViewWithTag("63")).getText());

        // the ticker stops with its screen
        controller.pause().stop().destroy();
        // After destroy, another ten seconds of looper time must leave the displayed child where
        // it was, which shows the flipping stopped with the screen.
        int shown = ticker.getDisplayedChild();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(shown, ticker.getDisplayedChild());
    }

    @Test
    public void categoryAndNewsUpdateTabsListTheirNewsAndOpenThem() throws Exception {
        open();
        // Tab 8 is the Crime category, fetched with o=0 and cid=2.
        RecyclerView crime = (RecyclerView) page(8, R.id.recycle).findViewById(R.id.recycle);
        assertTrue(requested("POST news-service.example/apis2/?a=cate&o=0&cid=2"));
        assertTrue(texts(crime.getChildAt(0)).containsAll(Arrays.asList("Crime", "Police recover stolen motorbikes", "Jan\n05\n17")));
        // The three items in the answer give three adapter rows; the first row carries the
        // category header as well as its story.
        assertEquals(3, crime.getAdapter().getItemCount());
        assertEquals("Fake banknote ring caught", ((TextView) crime.getChildAt(1).findViewWithTag("13")).getText());
        // linearLayout15 is the body of a story row, and pressing row 1's body starts the detail
        // screen for news_id 108.
        crime.getChildAt(1).findViewById(R.id.linearLayout15).performClick();
        assertEquals("108", nextStarted().getStringExtra("news_id"));
        // a row view bound at another position and reused for the first shows the header again
        RecyclerView.ViewHolder reused = crime.getAdapter().createViewHolder(crime, 0);
        crime.getAdapter().bindViewHolder(reused, 1);
        // Binding at 1 and then at 0 on one holder checks that position 0 sets the header back to
        // VISIBLE, not only that other positions hide it.
        crime.getAdapter().bindViewHolder(reused, 0);
        assertEquals(View.VISIBLE, reused.itemView.findViewById(R.id.linearLayout8).getVisibility());

        // Tab 5 is a programme list, requested with pid=15 and headed News Update.
        RecyclerView update = (RecyclerView) page(5, R.id.recycle).findViewById(R.id.recycle);
        assertTrue(requested("POST news-service.example/apis2/?a=program&pid=15"));
        assertEquals("News Update", ((TextView) update.getChildAt(0).findViewWithTag("16")).getText());
    }

    @Test
    public void mostViewedTabShowsSectionsOrderedByCount() throws Exception {
        open();
        PinnedHeaderListView top = (PinnedHeaderListView) page(3, R.id.pinnedListView).findViewById(R.id.pinnedListView);
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals("Most viewed 1-5", ((TextView) top.getChildAt(0).findViewWithTag("16")).getText());
        // three sections of five, each a header row then its items: 18 rows, headers a view type apart
        ListAdapter rows = top.getAdapter();
        assertEquals(18, rows.getCount());
        // Equal view types at 0 and 6 and a different type at 5 place the second header at
        // position 6, right after items 1 to 5.
        assertTrue(rows.getItemViewType(0) == rows.getItemViewType(6) && rows.getItemViewType(0) != rows.getItemViewType(5));
        // Building position 6 afresh, with no convertView, gives the second header, titled for
        // ranks 6 to 10.
        assertEquals("Most viewed 6-10", ((TextView) rows.getView(6, null, top).findViewWithTag("16")).getText());
        List<Integer> counts = new ArrayList<>();
        // View counts are read from the on-screen rows after the header, stopping at the first row
        // whose story body is not visible; commas are stripped so "10,761" parses as 10761.
        for (int i = 1; i < top.getChildCount(); i++) {
            if (top.getChildAt(i).findViewById(R.id.linearLayout15).getVisibility() != View.VISIBLE) break;
            counts.add(Integer.parseInt(((TextView) top.getChildAt(i).findViewWithTag("14")).getText().toString().replace(",", "")));
        }
        // At least two counts are needed for the descending check below to compare anything.
        assertTrue(counts.size() >= 2);
        for (int i = 1; i < counts.size(); i++) assertTrue(counts.get(i - 1) >= counts.get(i));
    }

    @Test
    public void favouritesTabShowsWhatTheHeartSavedWhenShownAgain() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        RecyclerView favourites = (RecyclerView) page(6, R.id.recycle).findViewById(R.id.recycle);
        // With nothing saved, the list shows a single text row holding the no_favorite string.
        assertEquals(main.getString(R.string.no_favorite), ((TextView) favourites.getChildAt(0)).getText());

        // The main screen is paused and stopped while a detail screen hearts news 129, then
        // restarted and resumed; the favourites list must show the story after that return without
        // the test reloading it.
        controller.pause().stop();
        NewsDetail detail = Robolectric.buildActivity(NewsDetail.class,
                new Intent().putExtra("news_id", "129")).setup().get();
        NewsDetailTest.waitForDetail(detail);
        detail.findViewById(R.id.fav).performClick();
        controller.restart().resume();
        ShadowLooper.idleMainLooper();

        assertEquals("Boxing champion keeps the belt", ((TextView) favourites.getChildAt(0).findViewWithTag("13")).getText());

        // an entry that lacks a field is not shown with the fields of the row bound before it
        SharedPreferences saved = app.getSharedPreferences("Favorite", 0);
        // whole is a complete item from a one-item Crime section, while lacking has only news_id.
        // A HashSet keeps no order, so each entry's position is taken from the iteration order of
        // the stored set, and both are bound on the same holder, whole first.
        String whole = new JSONObject().put("data", section("Crime", 1).getJSONArray("items").get(0)).toString();
        String lacking = "{\"data\":{\"news_id\":\"9\"}}";
        saved.edit().putStringSet("Data", new HashSet<>(Arrays.asList(whole, lacking))).commit();
        List<String> order = new ArrayList<>(saved.getStringSet("Data", null));
        ContentFav rows = new ContentFav(main);
        RecyclerView.ViewHolder row = rows.createViewHolder(favourites, 0);
        rows.bindViewHolder(row, order.indexOf(whole));
        rows.bindViewHolder(row, order.indexOf(lacking));
        // Binding the entry that lacks fields leaves the row INVISIBLE instead of showing the
        // fields bound from whole.
        assertEquals(View.INVISIBLE, row.itemView.getVisibility());
    }

    @Test
    public void updateCheckAsksOnlyWhenTheServerHasANewerVersion() throws Exception {
        open();
        // With the server's default data the update check finds nothing newer, so after the looper
        // runs no dialog exists.
        waitForRequest("POST news-app.example/apis2/?a=check_update");
        ShadowLooper.idleMainLooper();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        ((ObjectNode) server().data()).put("current_version", "3.2.0");
        open();
        waitFor("update dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.update), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void linksOpenTheScreenTheyName() {
        // Each row holds the query after main.php, the activity it must start, and the news_id
        // extra it must carry, which is null for activities.
        String[][] links = {
                {"m=newsdetail&nid=105", NewsDetail.class.getName(), "105"},
                {"m=postdetail&pid=657", Gift_detail.class.getName(), "657"},
                {"m=activities", Joinnews.class.getName(), null}};
        for (String[] link : links) {
            Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://news-app.example/m/main.php?" + link[0]))).setup();
            Intent opened = nextStarted();
            assertEquals(link[1], opened.getComponent().getClassName());
            assertEquals(link[2], opened.getStringExtra("news_id"));
        }
        // A link without an m parameter starts no screen.
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://news-app.example/m/main.php?nid=105"))).setup();
        assertNull(nextStarted());

        // turning the phone does not open the link's screen again
        ActivityController<MainActivity> linked = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://news-app.example/m/main.php?m=newsdetail&nid=105"))).setup();
        assertNotNull(nextStarted());
        // recreate rebuilds the activity as turning the phone does, and no second intent may be
        // started, so the link is acted on only once.
        linked.recreate();
        assertNull(nextStarted());
    }

    @Test
    public void backOnceOnlyWarns() {
        // A single back press only shows the toast; the activity must not be finishing.
        open().onBackPressed();
        assertEquals("Press Back again to Exit.", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void aFailedTabShowsReloadAndRefreshLoadsIt() throws Exception {
        // The failing category request makes tab 9 show its reload panel. The one-element page
        // array lets the anonymous Callable hand back the view it found.
        server().failing.add("a=cate&o=0&cid=33");
        open();
        pager().setCurrentItem(9, false);
        waitForRequest("a=cate&o=0&cid=33");
        final SlidingTabsColorsFragment tabs = (SlidingTabsColorsFragment) main.getVisibleFragment();
        final View[] page = new View[1];
        waitFor("reload panel", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                page[0] = tabs.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":9").getView();
                return page[0].findViewById(R.id.reload).getVisibility() == View.VISIBLE;
            }
        });

        // Clearing the failures before pressing Refresh lets the repeated request succeed. Rows
        // then appear, the first headed Share of the Day, and the reload panel is no longer
        // visible.
        server().failing.clear();
        page[0].findViewById(R.id.Refresh).performClick();
        RecyclerView list = (RecyclerView) page[0].findViewById(R.id.recycle);
        waitForRows(list);
        assertNotNull(list.getChildAt(0).findViewWithTag("16"));
        assertEquals("Share of the Day", ((TextView) list.getChildAt(0).findViewWithTag("16")).getText());
        assertTrue(page[0].findViewById(R.id.reload).getVisibility() != View.VISIBLE);
    }
}
