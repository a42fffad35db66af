/*
 * Robolectric tests of the main screen's navigation drawer. Each test builds MainActivity, opens
 * the drawer without animation and taps rows through the RecyclerView's view holders, then checks
 * which tab is current, which activity was started or which dialog is shown. Rows are addressed by
 * fixed positions, so the tests depend on the drawer's row order. The search and news-promotion
 * tests also wait on the test server's answers through AppTest's helpers.
 */
package com.rallafen.morningnews;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.share.widget.AppInviteDialog;
import com.rallafen.morningnews.Activity.Complaint_news;
import com.rallafen.morningnews.Activity.Gift;
import com.rallafen.morningnews.Activity.Joinnews;
import com.rallafen.morningnews.Activity.MainActivity;
import com.rallafen.morningnews.Activity.NewsDetail;
import com.rallafen.morningnews.Activity.Newsinfomation;
import com.rallafen.morningnews.Activity.search_result;
import com.rallafen.morningnews.Fragment.SlidingTabsColorsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DrawerTest extends AppTest {
    private MainActivity main;
    private DrawerLayout drawer;

    private void open() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        drawer = (DrawerLayout) main.findViewById(R.id.drawer);
    }

    /** Taps a drawer row as a user does, scrolling it into view first. */
    private void tapRow(int position) {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.fragment_drawer);
        list.scrollToPosition(position);
        // scrollToPosition only records the target; this measure and layout pass binds the row,
        // because without it findViewHolderForAdapterPosition can give null for a row that was off
        // screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    /** Lets the drawer's slide run to its end: a frame every 16 ms for a second. */
    private void settle() {
        // 60 frames of 16 ms come to 960 ms of main-looper time; computeScroll after each frame
        // steps the drawer's slide, so isDrawerOpen reports the end state.
        for (int frame = 0; frame < 60; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }

    private void openDrawer() {
        // Passing false skips the animation, so the drawer is open once the queued messages run
        // and no settle is needed.
        drawer.openDrawer(GravityCompat.START, false);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void hamburgerOpensAndClosesAndRowsSwitchTabs() {
        open();
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar_actionbar);
        // The hamburger is the toolbar's ImageButton child; the loop keeps the last one it finds.
        View hamburger = null;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) hamburger = toolbar.getChildAt(i);
        }
        hamburger.performClick();
        settle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        hamburger.performClick();
        settle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // headers keep the drawer open; rows 1-7 and 9-22 go to tabs position - 1 and position - 2
        openDrawer();
        tapRow(8);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        tapRow(23);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // The fragment is read once and reused, so every row tap below must switch the pager of
        // this same fragment.
        SlidingTabsColorsFragment tabs = (SlidingTabsColorsFragment) main.getVisibleFragment();
        for (int row = 1; row <= 22; row++) {
            if (row == 8) continue;
            openDrawer();
            tapRow(row);
            // Worked example: row 5 gives tab 4, and row 9 gives tab 7 because header row 8 is
            // skipped.
            assertEquals("row " + row, row <= 7 ? row - 1 : row - 2, tabs.mViewPager.getCurrentItem());
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }
    }

    @Test
    public void searchNeedsFourCharactersAndListsWhatMatches() throws Exception {
        open();
        openDrawer();
        tapRow(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText text = (EditText) dialog.findViewById(R.id.text);
        // Three characters are rejected: the text is cleared, the hint becomes the warning and no
        // activity starts; "rain", with four, is accepted.
        text.setText("abc");
        dialog.findViewById(R.id.search).performClick();
        assertEquals("", text.getText().toString());
        assertEquals(main.getString(R.string.fillthreeword), text.getHint().toString());
        assertNull(nextStarted());

        text.setText("rain");
        dialog.findViewById(R.id.search).performClick();
        Intent search = nextStarted();
        assertEquals(search_result.class.getName(), search.getComponent().getClassName());
        assertEquals("rain", search.getStringExtra("Search"));
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());

        // Built from the captured intent, so its Search extra drives the search request.
        search_result results = Robolectric.buildActivity(search_result.class, search).setup().get();
        RecyclerView list = (RecyclerView) results.findViewById(R.id.search_list);
        waitForRows(list);
        assertTrue(requested("GET api.example/apis2/?a=search&k=rain"));
        // "rain" is in two titles ("Rain returns...", "Infographic: where the rain fell") and in no body
        assertEquals(2, list.getAdapter().getItemCount());
        // The view tagged "13" in a row holds its title.
        assertEquals("Rain returns to the north-east", ((TextView) list.getChildAt(0).findViewWithTag("13")).getText());
        list.getChildAt(0).findViewById(R.id.linearLayout15).performClick();
        Intent detail = nextStarted();
        assertEquals(NewsDetail.class.getName(), detail.getComponent().getClassName());
        // The tapped first result carries news_id "114" from the test server's data.
        assertEquals("114", detail.getStringExtra("news_id"));
    }

    @Test
    public void otherRowsOpenTheirScreens() {
        open();
        // Each pair is a drawer row position and the activity class its tap must start.
        String[][] rows = {{"26", Joinnews.class.getName()}, {"27", Complaint_news.class.getName()},
                {"28", Gift.class.getName()}, {"25", Newsinfomation.class.getName()}};
        for (String[] row : rows) {
            openDrawer();
            tapRow(Integer.parseInt(row[0]));
            assertEquals(row[1], nextStarted().getComponent().getClassName());
        }
        openDrawer();
        tapRow(24);
        // Row 24 opens the channel URL through an ACTION_VIEW intent instead of one of the app's
        // activities.
        Intent youtube = nextStarted();
        assertEquals(Intent.ACTION_VIEW, youtube.getAction());
        assertEquals("https://www.youtube.com/user/ExampleNewsChannel", youtube.getDataString());

        // the invite: the Facebook SDK answers here that it can't show its dialog, so nothing opens
        assertFalse(AppInviteDialog.canShow());
        openDrawer();
        tapRow(29);
        assertNull(nextStarted());

        // a drawer made again, as when the phone turns, takes a result it did not ask for
        ActivityController<MainActivity> turned = Robolectric.buildActivity(MainActivity.class).setup().recreate();
        // The test passes only if the recreated drawer fragment handles this result without
        // throwing.
        turned.get().getFragmentManager().findFragmentById(R.id.fragment_drawer).onActivityResult(64207, Activity.RESULT_OK, null);
    }

    @Test
    public void newsPromotionListsTheAnnouncersAndShowsOnesDescription() throws Exception {
        Newsinfomation info = Robolectric.buildActivity(Newsinfomation.class).setup().get();
        ListView list = (ListView) info.findViewById(R.id.listinfo);
        waitForRows(list);
        assertTrue(requested("GET api.example/apis2/?a=announcer"));
        assertEquals(3, list.getAdapter().getCount());
        // Waiting for the first announcer's image request makes sure the rows have loaded their
        // images before the tap on the parent of the view tagged "11" opens the description
        // dialog.
        waitForRequest("GET newsfeed.example/apis2/files/img/announcer1.png");
        ((View) list.getChildAt(0).findViewWithTag("11").getParent()).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Somchai reads the morning news and hosts the Sunday talk show.",
                ((TextView) dialog.findViewById(R.id.text)).getText().toString());
    }
}
