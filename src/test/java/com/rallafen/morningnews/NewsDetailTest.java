/*
 * Drives the news detail screen through Robolectric against the shared test server and checks what
 * it shows and sends: the loaded story, its view count and place in the category, video playback,
 * the favourite heart, star votes, the related lists, sharing and navigation, and a failed load.
 * Most tests start the screen with a news_id extra and then wait until view r1 becomes VISIBLE,
 * taken as the sign that the story has arrived. server() supplies the data the screen reads and
 * records its requests, votes and failures. The two static helpers take any Activity controller,
 * not only one for NewsDetail.
 */
package com.rallafen.morningnews;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.PlayerView;

import com.rallafen.morningnews.Activity.MainActivity;
import com.rallafen.morningnews.Activity.NewsDetail;
import com.rallafen.morningnews.videoplay.SampleVideoPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewsDetailTest extends AppTest {

    /**
     * Builds the screen with the id as its news_id extra and runs it through create, start and
     * resume with setup(). It then blocks until the story is shown.
     */
    private NewsDetail open(String newsId) throws Exception {
        NewsDetail detail = Robolectric.buildActivity(NewsDetail.class, new Intent().putExtra("news_id", newsId)).setup().get();
        waitForDetail(detail);
        return detail;
    }

    /**
     * Polls through the inherited waitFor until r1 turns VISIBLE; assertions on the story's views
     * only hold after this returns.
     */
    static void waitForDetail(final Activity detail) throws Exception {
        waitFor("the detail", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.findViewById(R.id.r1).getVisibility() == View.VISIBLE;
            }
        });
    }

    /**
     * Reads a TextView's text by id; a ClassCastException follows if the id names another kind of
     * view.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheStoryCountsTheViewAndItsPlaceInTheCategory() throws Exception {
        // Reads the view count of the second item in the server's news list first, because opening
        // the detail adds one to it.
        long before = server().data().get("news").get(1).get("count").asLong();
        NewsDetail detail = open("102");
        // requested checks the request log for this exact method, host and query.
        assertTrue(requested("POST portal.example/apis2/?a=detail&nid=102"));
        assertEquals("Twins born on New Year's Day", text(detail, R.id.title));
        assertEquals("Jan 04 17", text(detail, R.id.datenews));
        // %,d groups digits with the locale's separator, so under an English locale a count of
        // 1234 shows as "1,235" after this view.
        assertEquals(String.format("%,d", before + 1), text(detail, R.id.count));
        // The server's stored count must have grown as well, not just the label.
        assertEquals(before + 1, server().data().get("news").get(1).get("count").asLong());
        // The story body goes into the WebView as data with a base URL, so the shadow's last such
        // call holds the HTML.
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.htmlview)).getLastLoadDataWithBaseURL().data
                .contains("Twins born on New Year's Day."));
        // The category position label has the form "< name index/total >".
        assertEquals("< Family 2/6 >", text(detail, R.id.textView124));

        // no stream: the item's image instead of the player
        assertEquals(View.VISIBLE, detail.findViewById(R.id.vnews).getVisibility());
        // The image comes from a different host than the detail API; waitForRequest blocks until
        // the load is seen.
        waitForRequest("GET newsfeed.example/apis2/files/img/news102.png");
    }

    @Test
    public void anItemWithAStreamPlaysItFromTheServer() throws Exception {
        // Keeps the controller, not just the activity, so the test can pause and resume the screen
        // afterwards.
        ActivityController<NewsDetail> controller = Robolectric.buildActivity(NewsDetail.class,
                new Intent().putExtra("news_id", "101")).setup();
        waitForDetail(controller.get());
        // Story 101 carries an HLS playlist, and the player requests it from the portal host.
        waitForRequest("GET portal.example/apis2/stream/news101.m3u8");
        playsAgainAfterAnotherScreen(controller);
    }

    /** Back from another screen, the stream that pausing released plays again. */
    static void playsAgainAfterAnotherScreen(ActivityController<? extends Activity> controller) {
        // Holds on to the PlayerView so the same view is checked after pause and after resume.
        PlayerView player = (PlayerView) controller.get().findViewById(R.id.exo_view);
        controller.pause();
        // Pausing must release the player and detach it, leaving the view with none.
        assertNull(player.getPlayer());
        controller.resume();
        // Resuming attaches a player to the view again.
        assertNotNull(player.getPlayer());
    }

    /** The seek bar runs 0-100 over the video's duration, and its updates end with the screen. */
    static void seekBarFollowsTheVideoUntilTheScreenCloses(ActivityController<? extends Activity> controller) {
        Activity screen = controller.get();
        SampleVideoPlayer video = (SampleVideoPlayer) screen.findViewById(R.id.sampleVideoPlayer);
        // Gives the shadow a 120-second duration so progress values map to positions.
        shadowOf(video).setDuration(120000);
        SeekBar bar = (SeekBar) screen.findViewById(R.id.playerSeekBar);
        bar.setProgress(50);
        // Calls the listener's onStopTrackingTouch directly, as a finished drag would; 50 of 100
        // times 120000 ms gives the expected 60000 ms.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(60000, video.getCurrentPosition());

        // Moves the video to 30000 ms, a quarter of 120000, so once the resume button starts
        // updates the bar should read 25.
        video.seekTo(30000);
        screen.findViewById(R.id.resumeButton).performClick();
        // Runs one second of posted main-thread work so the periodic progress update fires.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(25, bar.getProgress());

        // Takes the screen through its full teardown.
        controller.pause().stop().destroy();
        // Clears earlier logs so that only output after destruction is checked.
        ShadowLog.clear();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Any "Progress" log in the following three seconds would mean the updates outlived the
        // screen.
        assertTrue(ShadowLog.getLogsForTag("Progress").isEmpty());
    }

    @Test
    public void seekBarFollowsTheVideoUntilTheScreenCloses() throws Exception {
        ActivityController<NewsDetail> controller = Robolectric.buildActivity(NewsDetail.class,
                new Intent().putExtra("news_id", "102")).setup();
        waitForDetail(controller.get());
        seekBarFollowsTheVideoUntilTheScreenCloses(controller);
    }

    @Test
    public void heartAddsAndRemovesTheFavourite() throws Exception {
        // a tap before the story has arrived saves nothing
        NewsDetail early = Robolectric.buildActivity(NewsDetail.class, new Intent().putExtra("news_id", "103")).setup().get();
        early.findViewById(R.id.fav).performClick();
        // Favourites are kept in the "Favorite" preferences as the string set "Data"; app is the
        // inherited application context.
        SharedPreferences favourites = app.getSharedPreferences("Favorite", 0);
        // The empty default makes a missing key count as no favourites too.
        assertTrue(favourites.getStringSet("Data", new HashSet<String>()).isEmpty());
        // Lets the early screen's load finish before the next screen opens.
        waitForDetail(early);

        NewsDetail detail = open("103");
        detail.findViewById(R.id.fav).performClick();
        // The first tap adds the story and confirms with the addfav toast.
        assertEquals(detail.getString(R.string.addfav), ShadowToast.getTextOfLatestToast());
        assertEquals(1, favourites.getStringSet("Data", null).size());
        // Each entry is the story as a JSON string holding its news_id.
        assertTrue(favourites.getStringSet("Data", null).iterator().next().contains("\"news_id\":\"103\""));

        // A second tap on the same screen removes the favourite again.
        detail.findViewById(R.id.fav).performClick();
        assertEquals(detail.getString(R.string.removefav), ShadowToast.getTextOfLatestToast());
        assertEquals(0, favourites.getStringSet("Data", null).size());

        // a story saved on a screen opened since keeps its place when this one saves its own
        open("104").findViewById(R.id.fav).performClick();
        // Saving 103 after 104 was saved from another screen must leave both entries. The stored
        // set must therefore not be replaced by a copy this screen held from before.
        detail.findViewById(R.id.fav).performClick();
        assertEquals(2, favourites.getStringSet("Data", null).size());
    }

    @Test
    public void aStarVoteIsRecordedAndTheScoreShown() throws Exception {
        final NewsDetail detail = open("104");
        detail.findViewById(R.id.star4).performClick();
        // The score label changes only after the vote reply arrives, so the test polls instead of
        // asserting at once.
        waitFor("the new score", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(detail, R.id.txtscore).equals("4.0");
            }
        });
        // The server records each vote's form fields; the first record is this tap.
        Map<String, String> vote = server().votes.get(0);
        assertEquals("4", vote.get("score_no"));
        assertEquals("104", vote.get("news_id"));
        assertEquals("Votes: 1 people", text(detail, R.id.txttotal));
    }

    @Test
    public void relatedListsFillAndOpenTheirNews() throws Exception {
        final NewsDetail detail = open("107");
        // Every side list on the screen; each must show at least two rows before the checks run.
        final int[] lists = {R.id.listView, R.id.listtoday, R.id.listup, R.id.listrec, R.id.mostview,
                R.id.mostview1, R.id.mostview2, R.id.listinfo, R.id.listspecial, R.id.listmv};
        waitFor("all side lists", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int id : lists) {
                    if (((ListView) detail.findViewById(id)).getChildCount() < 2) return false;
                }
                return true;
            }
        });
        assertTrue(requested("GET portal.example/apis2/?a=relate&nid=107"));
        // The category list is fetched for the story's category id 29, from offset 0.
        assertTrue(requested("GET portal.example/apis2/?a=cate&o=0&cid=29"));
        ListView related = (ListView) detail.findViewById(R.id.listView);
        // Rows tag their title view with the item's id, here "13".
        assertEquals("Fake banknote ring caught", ((TextView) related.getChildAt(0).findViewWithTag("13")).getText());
        ((View) related.getChildAt(0).findViewById(R.id.relate_image).getParent()).performClick();
        Intent next = nextStarted();
        assertEquals(NewsDetail.class.getName(), next.getComponent().getClassName());
        // Row 0 of the related list opens story 108 in a new detail screen.
        assertEquals("108", next.getStringExtra("news_id"));
    }

    @Test
    public void shareHomeAndBackButtons() throws Exception {
        NewsDetail detail = open("110");
        // The share link that every share button builds from the story id 110.
        String link = "https://news-app.example/m/main.php?m=newsdetail&nid=110";

        detail.findViewById(R.id.fb).performClick();
        assertEquals("https://www.facebook.com/sharer/sharer.php?u=" + link, nextStarted().getDataString());
        detail.findViewById(R.id.tw).performClick();
        assertEquals("https://twitter.com/intent/tweet?url=" + link, nextStarted().getDataString());
        detail.findViewById(R.id.mail).performClick();
        // The mail button starts a chooser, whose wrapped intent is read from EXTRA_INTENT; the
        // mailto address is its scheme-specific part.
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("someone@mail.example", mail.getData().getSchemeSpecificPart());
        detail.findViewById(R.id.line).performClick();
        assertEquals(link, nextStarted().getStringExtra(Intent.EXTRA_TEXT));
        detail.findViewById(R.id.goo).performClick();
        Intent plus = nextStarted();
        assertEquals(Intent.ACTION_SEND, plus.getAction());
        // Only the start is compared, since the text may carry more after the link.
        assertTrue(plus.getStringExtra(Intent.EXTRA_TEXT).startsWith(link));

        detail.findViewById(R.id.home).performClick();
        Intent home = nextStarted();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP returns to an existing MainActivity instead of stacking a new one.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        detail.findViewById(R.id.imgback).performClick();
        // The back arrow finishes this screen.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aFailedDetailSaysSoAndCloses() throws Exception {
        // Makes the server fail the detail query for story 105.
        server().failing.add("a=detail&nid=105");
        final NewsDetail detail = Robolectric.buildActivity(NewsDetail.class, new Intent().putExtra("news_id", "105")).setup().get();
        waitFor("the screen to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.isFinishing();
            }
        });
        // Runs the remaining main-thread work so the toast is shown before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals(detail.getString(R.string.notload), ShadowToast.getTextOfLatestToast());
    }
}
