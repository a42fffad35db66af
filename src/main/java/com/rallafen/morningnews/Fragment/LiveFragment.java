/*
 * Provides a single-row RecyclerView adapter whose row inflates the live_fragment layout, links
 * its live-play button to the Live activity and fills its pinned list with top news from the
 * supplied JSON array. The holder's constructor looks up the player, ad and seek-bar views and
 * stores them in the adapter's own fields. onBindViewHolder and the private helpers therefore read
 * state that a holder must have set first. requestAds connects an IMA ads request to the stored ad
 * container and video player. playSeekBar and stopSeekBar drive a once-a-second seek-bar refresh
 * through a shared Handler and Runnable.
 */
package com.rallafen.morningnews.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;

import com.rallafen.morningnews.ContentAdapter.ContentTopnews;
import com.rallafen.morningnews.Activity.Live;
import com.rallafen.morningnews.R;
import com.rallafen.morningnews.utils.PinnedHeaderListView;
import com.rallafen.morningnews.videoplay.PlayerManager;
import com.rallafen.morningnews.videoplay.SampleVideoPlayer;
import com.rallafen.morningnews.videoplay.VideoPlayerWithAdPlayback;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.android.exoplayer2.ui.PlayerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveFragment extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    String  url_r="https://feed.example/apis2/webactivities_radio.php";
    String  urltop="https://feed.example/apis2/?a=top";
    Context ctx;
    JSONObject jsonobj;
    JSONArray jsontop;
    SharedPreferences mPrefs;
    SharedPreferences.Editor prefsEditor;
    ScrollView scrollView3;
    private ImageView btnPlayLive;
    /**
     * Both are set in the holder constructor: live from link_streaming, and ads_url from the
     * ad_tag_url string resource rather than from the JSON.
     */
    String live;
    String ads_url;

    private ImaSdkFactory mSdkFactory;
    private AdsLoader mAdsLoader;
    private AdsManager mAdsManager;
    private SampleVideoPlayer mVideoPlayer;
    private ViewGroup mAdUiContainer;
    private View mPlayButton;
    private boolean mIsAdDisplayed;
    private VideoPlayerWithAdPlayback mVideoPlayerWithAdPlayback;
    private ProgressBar mPlayerProgress;
    private boolean mIsAdPlaying;
    private static String LOGTAG = "ImaExample";
    private ImageButton pauseButton, resumeButton;
    private LinearLayout mVideoController;
    private PlayerView exoView;
    private PlayerManager exoPlayer;
    private Handler seekBarHandler;
    private Runnable seekBarRunnable;
    private SeekBar playerSeekBar;
    /**
     * Holds the last playback percentage computed by the seek-bar runnable; this is the value
     * rounded into playerSeekBar.
     */
    private float progressPoint;
    private int mvDuration;
    JSONObject preRoll;


    /**
     * The activity is kept as the Context for starting Live and building the top-news
     * adapter.
     */
    public LiveFragment(FragmentActivity activity, JSONObject jobj, JSONArray jarr)
    {
        ctx=activity;
        jsonobj=jobj;
        jsontop=jarr;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.live_fragment,parent,false);
        return new ViewHolderItem(v);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        // The cast holds because onCreateViewHolder returns only ViewHolderItem instances.
        ViewHolderItem vi=(ViewHolderItem) holder;

        // Both lookups below throw JSONException when a key is missing, which jumps to the catch
        // and skips everything after them. For example, a jsonobj without ads_pre leaves
        // btnPlayLive with no listener and the pinned list with no adapter.
        try {

            final String linkstreaming= jsonobj.getString("link_streaming");

            JSONObject adsPre= jsonobj.getJSONObject("ads_pre");
            String preRollUrl= adsPre.getString("url");


            // btnPlayLive is the adapter field written by the most recently built holder, not a
            // view read from vi.
            btnPlayLive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The intent carries no extras, so Live gets nothing from this adapter's JSON
                    // here.
                    Intent i = new Intent(ctx, Live.class);
                    ctx.startActivity(i);

                }
            });

            Log.i("","+++++++LINKSTEAM+++++++++"+linkstreaming);

            // With a null array the pinned list keeps whatever adapter it already had, or none.
            if(jsontop!=null) {
                ContentTopnews adaptertop=new ContentTopnews(ctx, jsontop);
                Log.i("","TESTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTT"+ jsontop);
                vi.pinedlist.setAdapter(adaptertop);
            }

        }
        catch(JSONException e){
            Log.d("Error", "Error : " + e.getMessage());
        }


    }




    /**
     * Builds one IMA ads request for the given tag URL, with ads rendered into mAdUiContainer and
     * content progress reported by the provider below. mSdkFactory, mAdsLoader, mAdUiContainer and
     * mVideoPlayer must already be set when this runs.
     */
    private void requestAds(String adTagUrl) {
        // The AdDisplayContainer is used to render ads. You'll need to pass in your ad UI view.
        AdDisplayContainer adDisplayContainer = mSdkFactory.createAdDisplayContainer();
        adDisplayContainer.setAdContainer(mAdUiContainer);

        // Create the ads request.
        AdsRequest request = mSdkFactory.createAdsRequest();

        request.setAdTagUrl(adTagUrl);
        request.setAdDisplayContainer(adDisplayContainer);

        request.setContentProgressProvider(new ContentProgressProvider() {
            @Override
            public VideoProgressUpdate getContentProgress() {
                // Reports not-ready while an ad is displayed, before the player exists, or while
                // its duration is still 0 or negative. This keeps the SDK from receiving a
                // meaningless position.
                if (mIsAdDisplayed || mVideoPlayer == null || mVideoPlayer.getDuration() <= 0) {
                    Log.d("ADS ERROR :","ERROR");
                    return VideoProgressUpdate.VIDEO_TIME_NOT_READY;

                }
                Log.d("ADS UPDATE :","VideoProgressUpdate");
                return new VideoProgressUpdate(mVideoPlayer.getCurrentPosition(),mVideoPlayer.getDuration());
            }
        });
        Log.d("ADS REQUEST :","mAdsLoader");

        mAdsLoader.requestAds(request);
    }








    /**
     * Schedules a Runnable that recomputes the seek bar from the player position every 1000 ms and
     * reposts itself, so the loop runs until stopSeekBar removes it. Each call replaces
     * seekBarRunnable, and stopSeekBar removes only the instance stored there.
     */
    private void playSeekBar(){

        seekBarRunnable  = new Runnable() {
            @Override
            public void run() {

                int vcurrentPosition = mVideoPlayer.getCurrentPosition();
                // The float cast binds before the division, so this is not integer division. At
                // position 30000 with mvDuration 120000 it gives 0.25 * 100 = 25, where int
                // division would give 0.
                progressPoint = (float) vcurrentPosition / mvDuration * 100;
                playerSeekBar.setProgress(Math.round(progressPoint));

                Log.i("Progress"," : "+playerSeekBar.getProgress());

                seekBarHandler.postDelayed(this,1000);


            }
        };
        seekBarHandler.postDelayed(seekBarRunnable,1000);
    }

    private void stopSeekBar(){
        seekBarHandler.removeCallbacks(seekBarRunnable);
    }


    @Override
    public int getItemCount() {

        // The whole screen is one row, so every bind receives position 0.
        return 1;
    }

    /**
     * Besides holding its own views, the constructor writes player, ad and control views into the
     * adapter's fields. It also gives the adapter a new Handler on the constructing thread's
     * Looper, which is the thread the seek-bar runnable later runs on.
     */
    private class ViewHolderItem extends RecyclerView.ViewHolder {
        PinnedHeaderListView pinedlist;
        WebView radio;
        LinearLayout l_pin,linearLayout20;
        FrameLayout fradio;
        ImageView vlive, imgradio;
        RelativeLayout caption;

        ViewHolderItem(View itemView) {
            super(itemView);

            // These three views are found by their layout tags; the rest are found by id.
            radio=  (WebView)itemView.findViewWithTag("19");
            pinedlist=(PinnedHeaderListView)itemView.findViewById(R.id.pinedlist);
            l_pin=(LinearLayout)itemView.findViewById(R.id.l_pin);
            linearLayout20=(LinearLayout)itemView.findViewById(R.id.linearLayout20);
            vlive=(ImageView)itemView.findViewWithTag("11");
            imgradio=(ImageView)itemView.findViewWithTag("18");
            caption=(RelativeLayout) itemView.findViewById(R.id.caption);

            mVideoPlayer = itemView.findViewById(R.id.sampleVideoPlayer);
            mAdUiContainer = itemView.findViewById(R.id.adUiContainer);
            mPlayButton = itemView.findViewById(R.id.playButton);
            mVideoPlayerWithAdPlayback = itemView.findViewById(R.id.videoPlayerWithAdPlayback);
            mPlayerProgress = itemView.findViewById(R.id.mPlayerProgress);
            pauseButton = itemView.findViewById(R.id.pauseButton);
            resumeButton = itemView.findViewById(R.id.resumeButton);
            mVideoController = itemView.findViewById(R.id.mVideoController);
            playerSeekBar = itemView.findViewById(R.id.playerSeekBar);
            seekBarHandler = new Handler();
            btnPlayLive = itemView.findViewById(R.id.btnPlayLive);

            // A missing link_streaming skips everything below it. A missing ads_pre leaves live
            // set but preRoll and ads_url unset.
            try {

                live = jsonobj.getString("link_streaming");

                preRoll = jsonobj.getJSONObject("ads_pre");
                ads_url = ctx.getString(R.string.ad_tag_url);

                Log.d("LIVE","VDO_URL: "+live);
                Log.d("LIVE","ADS_URL: "+ads_url);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

}
