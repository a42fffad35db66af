/*
 * Shows one news item and everything around it. onCreate takes the news id from the "news_id"
 * extra or from a VIEW link, posts to the detail endpoint, and showData parses the response into
 * the title, date, view count, HTML body, share link, stream link and pre-roll ad tag. Once the
 * detail is in, a category request lets drawCate fill the position label, and drawCate then calls
 * showjsondata to fill the related and side lists. Favorites are whole raw detail responses kept
 * in a string set, and star taps go to the vote endpoint and then refresh the score. Video plays
 * through a PlayerManager built in showData, which is released on pause and stop and built again
 * on resume, while an IMA loader and the sample player serve the play-button pre-roll path.
 */
package com.rallafen.morningnews.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.rallafen.morningnews.ContentAdapter.ContentFeatured;
import com.rallafen.morningnews.ContentAdapter.Contentpast;
import com.rallafen.morningnews.ContentAdapter.Contentrec;
import com.rallafen.morningnews.ContentAdapter.Contentrelate;
import com.rallafen.morningnews.R;
import com.rallafen.morningnews.network.NetworkAPI;
import com.rallafen.morningnews.network.NetworkState;
import com.rallafen.morningnews.utils.AnimateFirstDisplayListener;
import com.rallafen.morningnews.utils.MorningApplication;
import com.rallafen.morningnews.utils.OnSwipeTouchListener;
import com.rallafen.morningnews.videoplay.PlayerManager;
import com.rallafen.morningnews.videoplay.SampleVideoPlayer;
import com.rallafen.morningnews.videoplay.VideoPlayerWithAdPlayback;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.PlusShare;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import th.co.fensalia.online.android.mdd.libs.MDDAdView;

public class NewsDetail extends AppCompatActivity implements AdEvent.AdEventListener, AdErrorEvent.AdErrorListener {
    /**
     * Tag used for the ad event and ad error log lines.
     */
    private static String LOGTAG = "ImaExample";
    /**
     * Static, so every instance of this screen shares one client, and sendvote is the only user.
     */
    private static AsyncHttpClient clientvote = new AsyncHttpClient();
    /**
     * Deep-link base used for App Indexing: onStart and onStop append news_id to it as a path
     * segment.
     */
    static final Uri APP_URI = Uri.parse("android-app://com.rallafen.morningnews/ruenglao/detail/");
    /**
     * news_id is appended by plain string concatenation, so the id ends up as the value of the
     * trailing "nid=" parameter.
     */
    static final Uri WEB_URL = Uri.parse("https://portal.example/m/main.php?m=newsdetail&nid=");
    Context ctx;
    WebView newsdetail;
    ListView mlistview;
    ListView mlistview1;
    ListView mlistview2;
    ListView mlistview3;
    ListView mlistview4;
    ListView mlistview5;
    ListView mlistview6;
    ListView mlistview7;
    ListView mlistview8;
    ListView mlistview9;
    ListView list_topnews;
    ProgressBar progressBar;
    TextView txtscore;
    TextView txttotal;
    ProgressBar loading;
    ImageView home;
    /**
     * Detail endpoint; onCreate appends news_id and posts to it.
     */
    String urlvideo = "https://portal.example/apis2/?a=detail&nid=";
    /**
     * Starts empty. It can become null when the extras lack "news_id", and onStart and onStop
     * check for null before using it.
     */
    String news_id = "";
    /**
     * Completed with news_id into new_relate in onCreate.
     */
    String urlrelate = "https://portal.example/apis2/?a=relate&nid=";
    String url = "https://portal.example/apis2/?a=feature2";
    String urlupdate = "https://portal.example/apis2/?a=program&pid=15";
    String urlrec = "https://portal.example/apis2/?a=recommend";
    String urltop = "https://portal.example/apis2/?a=top";
    String urlinfo = "https://portal.example/apis2/?a=cate&o=0&cid=9";
    String urlspecial = "https://portal.example/apis2/?a=cate&o=0&cid=29";
    String urlmv = "https://portal.example/apis2/?a=cate&o=0&cid=41";
    /**
     * Banner zone endpoints. onCreate appends the start-of-day time in milliseconds and
     * "&platform=android" to each.
     */
    String url_ads = "https://portal.example/apis2/banner.php?zone=a&timestamp=";
    String url_ads1 = "https://portal.example/apis2/banner.php?zone=b&timestamp=";
    String url_ads2 = "https://portal.example/apis2/banner.php?zone=c&timestamp=";
    String url_ads3 = "https://portal.example/apis2/banner.php?zone=f&timestamp=";
    String url_ads4 = "https://portal.example/apis2/banner.php?zone=h&timestamp=";
    String url_ads5 = "https://portal.example/apis2/banner.php?zone=j&timestamp=";
    String url_ads6 = "https://portal.example/apis2/banner.php?zone=vip&timestamp=";
    String url_ads7 = "https://portal.example/apis2/banner.php?zone=s&timestamp=";
    String url_ads8 = "https://portal.example/apis2/banner.php?zone=cover&timestamp=";
    String url_ads9 = "https://portal.example/apis2/banner.php?zone=e&timestamp=";
    String url_cate = "https://portal.example/apis2/?a=cate&cid=";
    String url_vote = "https://portal.example/apis2/?a=vote_news";
    String url_result = "https://portal.example/apis2/?a=vote_result";
    String url_topnew = "https://portal.example/topnews58/vote.php?news_id=";
    String url_topnews = "https://portal.example/apis2/?a=top_news2558&cate_id=";
    /**
     * The "news_url" from the detail response. It stays empty until showData runs, so a share tap
     * before that sends an empty text.
     */
    String share = "";
    String jtitle = "";
    String jvideo = "";
    String jdetail = "";
    String jdate1 = "";
    String jcatename = "";
    String newsid = "";
    String jcateid = "";
    ImageView fav;
    ImageView favac;
    WebView ads;
    String new_relate;
    ImageView imag1;
    ImageView imag2;
    SharedPreferences mPrefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Working copy of the stored favorites set; each element is one full detail response string.
     */
    Set<String> myStrings;
    TextView tvCate;
    List<String> jfav;
    RelativeLayout reload;
    Button refresh;
    RelativeLayout re_vote;
    /**
     * Raw detail response exactly as received. It is what a favorite tap stores, and it is null
     * until showData runs.
     */
    String jsondata;
    String s_date;
    String s_month;
    String s_year;
    ImageButton btn_vote;
    /**
     * Vote count and average as text, copied from the vote result response in showScore.
     */
    String count = "", Score = "";
    ImageView star1;
    ImageView star2;
    ImageView star3;
    ImageView star4;
    ImageView star5;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    ImageView vnews;
    Bundle bundle = null;
    ImageButton btnBack;
    FrameLayout framejw;
    ProgressBar mPlayerProgress;
    /**
     * Ad-related variables.
     */
    private AdsLoader mAdsLoader;
    private AdsManager mAdsManager;
    private ViewGroup mAdUiContainer;
    private ImaSdkFactory mSdkFactory;
    /**
     * Content-related variables. These Views are for the pre-roll.
     */
    private boolean mIsAdDisplayed;
    private boolean mIsAdPlaying;
    private View mPlayButton;
    private ScrollView scrollView;
    /**
     * First category object from the category endpoint, holding "name" and "items"; drawCate and
     * openNext read it.
     */
    JSONObject jsoncate;
    LinearLayout ldetail;
    LinearLayout linearLayoutDetail;
    JSONObject jsonnews;
    private SampleVideoPlayer mVideoPlayer;
    private VideoPlayerWithAdPlayback mVideoPlayerWithAdPlayback;

    RelativeLayout header;
    String State = "";
    NetworkState networkState = new NetworkState(this);
    RelativeLayout r1;
    private LinearLayout mVideoController;
    ImageView btnFullscreenOn;
    ImageView btnFullscreenOff;
    private ImageButton pauseButton;
    private ImageButton resumeButton;
    private SeekBar playerSeekBar;
    private Handler seekBarHandler;
    private Runnable seekBarRunnable;
    /**
     * Player duration in ms, read again both on each seek-bar tick and on each touch release.
     */
    private int mvDuration;
    private float progressPoint;
    /**
     * Built in showData only when a stream link exists, so it stays null for text or image news;
     * releasePlayer and onResume both check for that.
     */
    private PlayerManager exoPlayer;
    private PlayerView exoView;
    String linkvideo;
    /**
     * Pre-roll ad tag URL from "ads_pre" in the detail; the play button and PlayerManager both use
     * it.
     */
    String ads_url;
    JSONObject adspre;
    /**
     * Start of the current day, used as the timestamp in banner URLs.
     */
    Date date;
    private GoogleApiClient mClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_videonews_2);
        ctx = this;

        // State is the empty string here.
        networkState.checknetwork(State);

        // getExtras returns null when the screen is opened by a link with no extras; the
        // NullPointerException is caught and news_id keeps its empty start value.
        try {
            bundle = getIntent().getExtras();
            news_id = bundle.getString("news_id");
        } catch (NullPointerException e) {
            Log.d("Error", "Error : " + e);
        }

        // Connected in onStart and disconnected in onStop around the App Indexing start and end
        // calls.
        mClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
        framejw = (FrameLayout) findViewById(R.id.framejw); //player view
        mddAdView = (MDDAdView) findViewById(R.id.mddAdView);
        newsdetail = (WebView) findViewById(R.id.htmlview);
        linearLayoutDetail = (LinearLayout) findViewById(R.id.linearLayoutDetail);
        ldetail = (LinearLayout) findViewById(R.id.ldetail);
        header = (RelativeLayout) findViewById(R.id.header);
        r1 = (RelativeLayout) findViewById(R.id.r1);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        home = (ImageView) findViewById(R.id.home);
        mlistview = (ListView) findViewById(R.id.listView);
        mlistview1 = (ListView) findViewById(R.id.listtoday);
        mlistview2 = (ListView) findViewById(R.id.listup);
        mlistview3 = (ListView) findViewById(R.id.listrec);
        mlistview4 = (ListView) findViewById(R.id.mostview);
        mlistview5 = (ListView) findViewById(R.id.mostview1);
        mlistview6 = (ListView) findViewById(R.id.mostview2);
        mlistview7 = (ListView) findViewById(R.id.listinfo);
        mlistview8 = (ListView) findViewById(R.id.listspecial);
        mlistview9 = (ListView) findViewById(R.id.listmv);
        list_topnews = (ListView) findViewById(R.id.list_topnews);
        WebView ads1 = (WebView) findViewById(R.id.ads1);
        WebView ads3 = (WebView) findViewById(R.id.ads3);
        WebView ads4 = (WebView) findViewById(R.id.ads4);
        WebView ads5 = (WebView) findViewById(R.id.ads5);
        WebView ads9 = (WebView) findViewById(R.id.ads9);
        ads = (WebView) findViewById(R.id.webView4);
        WebView ads12 = (WebView) findViewById(R.id.webView12);
        WebView ads13 = (WebView) findViewById(R.id.webView13);
        fav = (ImageView) findViewById(R.id.fav);
        favac = (ImageView) findViewById(R.id.favac);
        imag1 = (ImageView) findViewById(R.id.imageView61);
        imag2 = (ImageView) findViewById(R.id.imageView63);
        star1 = (ImageView) findViewById(R.id.star1);
        star2 = (ImageView) findViewById(R.id.star2);
        star3 = (ImageView) findViewById(R.id.star3);
        star4 = (ImageView) findViewById(R.id.star4);
        star5 = (ImageView) findViewById(R.id.star5);
        vnews = (ImageView) findViewById(R.id.vnews);


        tvCate = (TextView) findViewById(R.id.textView124); //title category

        reload = (RelativeLayout) findViewById(R.id.reload);
        refresh = (Button) findViewById(R.id.button8);
        txttotal = (TextView) findViewById(R.id.txttotal);
        txtscore = (TextView) findViewById(R.id.txtscore);
        btn_vote = (ImageButton) findViewById(R.id.btn_vote);
        loading = (ProgressBar) findViewById(R.id.loading);
        re_vote = (RelativeLayout) findViewById(R.id.re_vote);
        mPlayerProgress = (ProgressBar) findViewById(R.id.mPlayerProgress);
        pauseButton = (ImageButton) findViewById(R.id.pauseButton);
        resumeButton = (ImageButton) findViewById(R.id.resumeButton);
        playerSeekBar = (SeekBar) findViewById(R.id.playerSeekBar);
        mVideoController = (LinearLayout) findViewById(R.id.mVideoController);
        exoView = (PlayerView) findViewById(R.id.exo_view);
        btnFullscreenOn = (ImageView) findViewById(R.id.btnFullscreenOn);
        btnFullscreenOff = (ImageView) findViewById(R.id.btnFullscreenOff);
        seekBarHandler = new Handler();

        // FLAG_ACTIVITY_CLEAR_TOP finishes the activities stacked above an existing main screen,
        // so the player is released first.
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                releasePlayer();
                Intent home = new Intent(NewsDetail.this, MainActivity.class);
                home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(home);
            }
        });

        btnBack = (ImageButton) findViewById(R.id.imgback);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releasePlayer();
                mVideoPlayer.stopPlayback();
                finish();
            }
        });

        // Only the orientation is requested here; the layout itself is swapped in
        // onConfigurationChanged through setFullscreen and setNormalscreen.
        btnFullscreenOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            }
        });
        btnFullscreenOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });


        Intent intent = getIntent();
        String action = intent.getAction();
        String data = intent.getDataString();

        // A link id wins over the extra. With an "m" parameter the id comes from "nid", so
        // "...?m=newsdetail&nid=123" gives "123"; without it, the last path segment is used, so
        // ".../detail/456" gives "456".
        if (Intent.ACTION_VIEW.equals(action) || data != null) {
            Uri uri = intent.getData();
            String idParam = uri.getQueryParameter("m");
            try {
                if (idParam != null) {
                    idParam = uri.getQueryParameter("nid");
                } else {
                    String[] segments = uri.toString().split("/");
                    idParam = segments[segments.length - 1];

                    Log.i("", "++++++++++News_ID+++++++++" + idParam);
                }

                // parseInt failure, for example on "abc", is caught below, and news_id keeps the
                // extra's value. Zero or negative ids parse but are not applied.
                int parsedId = Integer.parseInt(idParam);
                Log.i("", "++++++++++News_ID+++++++++" + parsedId);
                if (parsedId > 0) {
                    idParam = String.valueOf(parsedId);
                    news_id = idParam;
                    Log.i("", "++++++++++News_ID+++++++++" + news_id);
                }

            } catch (Exception e) {
                Log.d("Error", "error :" + e.getLocalizedMessage());

            }
            if (news_id != null && news_id != "") {
                if (news_id.length() < 1) {
                    finish();
                }
            }

        }
        Log.i("", "++++++++++News_ID+++++++++" + news_id);
        // Built now, so the related list always uses the id settled in the steps above.
        new_relate = urlrelate + news_id;
        Log.i("", "" + new_relate);

        AsyncHttpClient client = new AsyncHttpClient();
        client.setUserAgent(NetworkAPI.getDefaultUserAgent());
        // Detail request with no body. onProgress shows the spinner and hides r1 until drawCate or
        // the empty-category branch reveals it; success hands the text to showData, and failure
        // shows a toast and closes the screen.
        client.post(getApplicationContext(), urlvideo + news_id, null, "string/xml;UTF-8", new TextHttpResponseHandler() {
            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                progressBar.setVisibility(View.VISIBLE);
                r1.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                showData(res);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res,
                                  Throwable error) {
                Toast.makeText(getApplicationContext(), R.string.notload,
                        Toast.LENGTH_SHORT).show();
                finish();

            }
        });

        scrollView = (ScrollView) findViewById(R.id.scrollView2);
        scrollView.setOnTouchListener(new OnSwipeTouchListener(NewsDetail.this.getApplicationContext()) {

            @Override
            public void onSwipeLeft() {
            }

            @Override
            public void onSwipeRight() {

            }

        });


        // Formatting today as "yyyy-MM-dd" and parsing it back drops the time of day, so
        // date.getTime() is local midnight in ms. At 15:42 it gives the same value as at 00:00, so
        // banner URLs stay the same all day.
        Calendar cal = Calendar.getInstance();
        String formattedDate = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        try {
            date = formatter.parse(formattedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The settings objects are kept in fields declared further down the class.
        set1 = ads1.getSettings();
        set3 = ads3.getSettings();
        set4 = ads4.getSettings();
        set5 = ads5.getSettings();
        set7 = ads.getSettings();
        set8 = ads12.getSettings();
        set9 = ads13.getSettings();
        setE = ads9.getSettings();

        set1.setJavaScriptEnabled(true);
        set3.setJavaScriptEnabled(true);
        set4.setJavaScriptEnabled(true);
        set5.setJavaScriptEnabled(true);
        set7.setJavaScriptEnabled(true);
        set8.setJavaScriptEnabled(true);
        set9.setJavaScriptEnabled(true);
        setE.setJavaScriptEnabled(true);

        ads1.setBackgroundColor(Color.TRANSPARENT);
        ads3.setBackgroundColor(Color.TRANSPARENT);
        ads4.setBackgroundColor(Color.TRANSPARENT);
        ads5.setBackgroundColor(Color.TRANSPARENT);
        ads9.setBackgroundColor(Color.TRANSPARENT);
        ads.setBackgroundColor(Color.TRANSPARENT);
        ads12.setBackgroundColor(Color.TRANSPARENT);
        ads13.setBackgroundColor(Color.TRANSPARENT);

        ads12.loadUrl(url_ads6 + date.getTime() + "&platform=android");
        ads12.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && url.startsWith("http://")) {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                } else {
                    return false;
                }
            }
        });
        ads13.loadUrl(url_ads7 + date.getTime() + "&platform=android");
        // Width and height come from dimension resources and are cast to whole pixels.
        ads13.getLayoutParams().width = (int) getResources().getDimension(R.dimen.adsS_width);
        ads13.getLayoutParams().height = (int) getResources().getDimension(R.dimen.adsS_height);
        ads13.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && url.startsWith("http://")) {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                } else {
                    return false;
                }
            }
        });

        ads.getLayoutParams().width = (int) getResources().getDimension(R.dimen.adsA_width);
        ads.getLayoutParams().height = (int) getResources().getDimension(R.dimen.adsA_height);
        ads.loadUrl(url_ads + date.getTime() + "&platform=android");
        ads.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && url.startsWith("http://")) {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                } else {
                    return false;
                }
            }
        });
        ads1.getLayoutParams().width = (int) getResources().getDimension(R.dimen.adsB_width);
        ads1.getLayoutParams().height = (int) getResources().getDimension(R.dimen.adsB_height);
        ads1.loadUrl(url_ads1 + date.getTime() + "&platform=android");
        ads1.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && url.startsWith("http://")) {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                } else {
                    return false;
                }
            }
        });
        ads3.loadUrl(url_ads2 + date.getTime() + "&platform=android");
        ads3.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && url.startsWith("http://")) {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                } else {
                    return false;
                }
            }
        });

        ads4.loadUrl(url_ads8 + date.getTime() + "&platform=android");

        ads4.getLayoutParams().width = (int) getResources().getDimension(R.dimen.adsS_width);
        ads4.getLayoutParams().height = (int) getResources().getDimension(R.dimen.adsS_height);
        ads4.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && url.startsWith("http://")) {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                } else {
                    return false;
                }
            }
        });

        ads5.getLayoutParams().width = (int) getResources().getDimension(R.dimen.adsF_width);
        ads5.getLayoutParams().height = (int) getResources().getDimension(R.dimen.adsF_height);

        ads5.loadUrl(url_ads3 + date.getTime() + "&platform=android");
        ads5.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && url.startsWith("http://")) {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                } else {
                    return false;
                }
            }
        });
        ads9.getLayoutParams().width = (int) getResources().getDimension(R.dimen.adsE_width);
        ads9.getLayoutParams().height = (int) getResources().getDimension(R.dimen.adsE_height);
        ads9.loadUrl(url_ads9 + date.getTime() + "&platform=android");
        ads9.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && url.startsWith("http://")) {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                } else {
                    return false;
                }
            }
        });

        // jfav is a list copy of the stored set, used to look entries up by news_id.
        mPrefs = getSharedPreferences("Favorite", MODE_PRIVATE);

        prefsEditor = mPrefs.edit();

        // getStringSet falls back to an empty set when "Data" has never been written.
        myStrings = mPrefs.getStringSet("Data", new HashSet<String>());

        jfav = new ArrayList<String>(myStrings);
        prefsEditor.clear();


        fav.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tag holds the state: "grey" means not stored, and "red" means stored.
                String checkfav = fav.getTag().toString();
                // Read again on each tap, as a detail screen opened since may have changed the set.
                myStrings = new HashSet<String>(mPrefs.getStringSet("Data", new HashSet<String>()));
                jfav = new ArrayList<String>(myStrings);
                if (checkfav.equalsIgnoreCase("grey")) {
                    // Before the detail response has arrived there is nothing to store yet.
                    if (jsondata == null) return;
                    // The set drops only identical strings, so two responses for the same news
                    // that differ in any field, such as the view count, are stored as two separate
                    // entries.
                    myStrings.add(jsondata);
                    prefsEditor.putStringSet("Data", myStrings);
                    jfav = new ArrayList<String>(myStrings);
                    Toast.makeText(getApplicationContext(),
                            R.string.addfav, Toast.LENGTH_SHORT)
                            .show();

                    fav.setTag("red");

                    fav.setImageResource(R.drawable.fav_active_icon);
                } else if (checkfav.equalsIgnoreCase("red")) {
                    // Entries are matched on data.news_id. Entries that fail to parse are skipped
                    // by the catch and stay in the set, and the loop stops after the first match.
                    for (int it = 0; it < jfav.size(); ++it) {
                        try {
                            JSONObject json1 = new JSONObject(jfav.get(it));
                            String item1 = json1.getJSONObject("data").getString("news_id");
                            if (item1.equals(news_id)) {
                                myStrings.remove(jfav.get(it));
                                prefsEditor.putStringSet("Data", myStrings);
                                fav.setTag("grey");

                                fav.setImageResource(R.drawable.favicon);
                                Toast.makeText(getApplicationContext(), R.string.removefav, Toast.LENGTH_SHORT)
                                        .show();
                                break;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // commit writes synchronously on the UI thread on every tap, including a grey tap
                // that returns early before reaching here.
                prefsEditor.commit();
            }
        });


        // Sets the first icon. A match turns it red and stops; each non-match before that sets it
        // grey. With no stored favorites the loop never runs, and fav keeps the tag and image from
        // the layout.
        for (int i = 0; i < jfav.size(); i++) {
            try {
                JSONObject json = new JSONObject(jfav.get(i));

                String item = json.getJSONObject("data").getString("news_id");
                Log.i("", "" + item);
                if (item.equals(news_id)) {
                    fav.setTag("red");

                    fav.setImageResource(R.drawable.fav_active_icon);
                    break;
                } else {

                    fav.setTag("grey");
                    fav.setImageResource(R.drawable.favicon);
                }

            } catch (JSONException e1) {
                e1.printStackTrace();
            }

        }
        // Requests the current vote totals for this news.
        showScore();
        star1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap counts only when the star's tag equals its own number. It highlights that
                // star, resets the other four and sends the vote, and nothing stops the same vote
                // from being sent again.
                String star = star1.getTag().toString();
                if (star.equalsIgnoreCase("1")) {
                    star1.setImageResource(R.drawable.star_active1);
                    star2.setImageResource(R.drawable.star2);
                    star3.setImageResource(R.drawable.star3);
                    star4.setImageResource(R.drawable.star4);
                    star5.setImageResource(R.drawable.star5);
                    sendvote("1", news_id);
                }
            }
        });
        star2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String star = star2.getTag().toString();
                if (star.equalsIgnoreCase("2")) {
                    star2.setImageResource(R.drawable.star_active2);
                    star1.setImageResource(R.drawable.star1);
                    star3.setImageResource(R.drawable.star3);
                    star4.setImageResource(R.drawable.star4);
                    star5.setImageResource(R.drawable.star5);
                    sendvote("2", news_id);
                }
            }
        });
        star3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String star = star3.getTag().toString();
                if (star.equalsIgnoreCase("3")) {
                    star3.setImageResource(R.drawable.star_active3);
                    star2.setImageResource(R.drawable.star2);
                    star1.setImageResource(R.drawable.star1);
                    star4.setImageResource(R.drawable.star4);
                    star5.setImageResource(R.drawable.star5);
                    sendvote("3", news_id);
                }
            }
        });
        star4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String star = star4.getTag().toString();
                if (star.equalsIgnoreCase("4")) {
                    star4.setImageResource(R.drawable.star_active4);
                    star2.setImageResource(R.drawable.star2);
                    star3.setImageResource(R.drawable.star3);
                    star1.setImageResource(R.drawable.star1);
                    star5.setImageResource(R.drawable.star5);
                    sendvote("4", news_id);
                }
            }
        });
        star5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String star = star5.getTag().toString();
                if (star.equalsIgnoreCase("5")) {
                    star5.setImageResource(R.drawable.star_active5);
                    star2.setImageResource(R.drawable.star2);
                    star3.setImageResource(R.drawable.star3);
                    star4.setImageResource(R.drawable.star4);
                    star1.setImageResource(R.drawable.star1);
                    sendvote("5", news_id);
                }
            }
        });

        ImageView fb = (ImageView) findViewById(R.id.fb);
        ImageView tw = (ImageView) findViewById(R.id.tw);
        ImageView email = (ImageView) findViewById(R.id.mail);
        ImageView line = (ImageView) findViewById(R.id.line);
        ImageView googlePlus = (ImageView) findViewById(R.id.goo);

        // Images are cached both in memory and on disk and fade in over 300 ms.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(300)).build();

        // Disk cache limit is 100 * 1024 * 1024 = 104,857,600 bytes. ImageLoader keeps its first
        // configuration, so init from a later instance of this screen leaves that configuration in
        // place.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                NewsDetail.this).defaultDisplayImageOptions(options)
                .memoryCache(new WeakMemoryCache())
                .discCacheSize(100 * 1024 * 1024).build();
        ImageLoader.getInstance().init(config);

        fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);

                sharingIntent.setType("text/plain");

                sharingIntent.putExtra(Intent.EXTRA_TEXT,
                        share);
                boolean facebookAppFound = false;
                // Targets the first installed Facebook activity for a plain-text send. Without
                // one, the Facebook sharer page opens in a browser with share appended as is.
                List<ResolveInfo> matches = getPackageManager().queryIntentActivities(
                        sharingIntent, 0);
                for (ResolveInfo info : matches) {
                    if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
                        sharingIntent.setPackage(info.activityInfo.packageName);
                        facebookAppFound = true;
                        break;
                    }
                }

                if (!facebookAppFound) {
                    String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + share;
                    sharingIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));

                }
                startActivity(sharingIntent);
                overridePendingTransition(R.anim.right_to_center, R.anim.center_to_right);

            }
        });
        tw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);

                sharingIntent.setType("image/*");

                sharingIntent.putExtra(Intent.EXTRA_TEXT, jtitle + "\n" + share);

                boolean twitterAppFound = false;
                List<ResolveInfo> matches = getPackageManager().queryIntentActivities(
                        sharingIntent, 0);
                for (ResolveInfo info : matches) {
                    if (info.activityInfo.packageName.toLowerCase().startsWith("com.twitter.android")) {
                        sharingIntent.setPackage(info.activityInfo.packageName);
                        twitterAppFound = true;
                        break;
                    }
                }

                if (!twitterAppFound) {
                    String sharerUrl = "https://twitter.com/intent/tweet?url=" + share;
                    sharingIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));

                }
                startActivity(sharingIntent);
                overridePendingTransition(R.anim.right_to_center, R.anim.center_to_right);
            }
        });
        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fixed mailto recipient. The subject is empty, the body is the title plus the
                // link, and the chooser title is the link.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", "someone@mail.example", null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                emailIntent.putExtra(Intent.EXTRA_TEXT, jtitle + "\n" + share);
                startActivity(Intent.createChooser(emailIntent, share));
            }
        });

        line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT,
                        share);
                // Check if the LINE installed.
                PackageManager packageManager = getPackageManager();

                List<ResolveInfo> matches = packageManager.queryIntentActivities(
                        sharingIntent, 0);
                // Targets the first package with the checked prefix. If none matches, the intent
                // starts with no package, and the system picks the handler.
                for (ResolveInfo info : matches) {
                    if (info.activityInfo.packageName.toLowerCase().startsWith("jp.naver.line.android")) {
                        sharingIntent.setPackage(info.activityInfo.packageName);
                        break;
                    }
                }

                startActivity(sharingIntent);
                overridePendingTransition(R.anim.right_to_center, R.anim.center_to_right);
            }
        });
        googlePlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The text carries the news link, while the content URL is a fixed page and not
                // the article.
                Intent shareIntent = new PlusShare.Builder(getApplication())
                        .setType("text/plain")
                        .setText(share)
                        .setContentUrl(Uri.parse("https://developers.google.com/+/"))
                        .getIntent();

                startActivityForResult(shareIntent, 0);
            }
        });

        // Runs all the list requests again and hides the reload panel that a failed related-list
        // request shows.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showjsondata();
                reload.setVisibility(View.INVISIBLE);
            }
        });


        //Initialize player
        mVideoPlayer = (SampleVideoPlayer) findViewById(R.id.sampleVideoPlayer);
        mAdUiContainer = (ViewGroup) findViewById(R.id.adUiContainer);
        mPlayButton = findViewById(R.id.playButton);

        mSdkFactory = ImaSdkFactory.getInstance();

        // One loader per screen. Its listener stores each new manager, registers this activity for
        // events and errors, and calls init; the LOADED event in onAdEvent then starts it.
        mAdsLoader = mSdkFactory.createAdsLoader(this);
        mAdsLoader.addAdsLoadedListener(new AdsLoader.AdsLoadedListener() {
            @Override
            public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
                mAdsManager = adsManagerLoadedEvent.getAdsManager();
                mAdsManager.addAdErrorListener(NewsDetail.this);
                mAdsManager.addAdEventListener(NewsDetail.this);
                mAdsManager.init();
            }
        });

        // contentComplete tells the loader the content has ended, and the play button comes back
        // for another run.
        mVideoPlayer.addVideoCompletedListener(new SampleVideoPlayer.OnVideoCompletedListener() {
            @Override
            public void onVideoCompleted() {
                if (mAdsLoader != null) {
                    mAdsLoader.contentComplete();
                    mPlayButton.setVisibility(View.VISIBLE);
                    pauseButton.setVisibility(View.GONE);
                    stopSeekBar();
                }
            }
        });

        mVideoPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player reports its state as text, and only "PLAYING" and "PAUSED" change
                // anything.
                switch (mVideoPlayer.getPlaybackState()) {
                    case "PLAYING":
                        mVideoPlayer.pause();

                        break;
                    case "PAUSED":
                        mVideoPlayer.resume();
                        break;
                    case "STOPPED":
                        break;
                    default:

                }
                Toast.makeText(NewsDetail.this, "TEST", Toast.LENGTH_SHORT);
            }
        });

        mPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both linkvideo and ads_url are null until showData sets them. The content itself
                // plays when the ad manager asks to resume the content, or from onAdError.
                mPlayerProgress.setVisibility(View.VISIBLE);
                mVideoPlayer.setVideoPath(linkvideo);
                requestAds(ads_url);
                v.setVisibility(View.GONE);
            }
        });

        mVideoPlayerWithAdPlayback = (VideoPlayerWithAdPlayback) findViewById(R.id.videoPlayerWithAdPlayback);

        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing also stops the tick loop, so the seek bar freezes at its last value.
                mVideoPlayer.pause();
                stopSeekBar();
                pauseButton.setVisibility(View.GONE);
                resumeButton.setVisibility(View.VISIBLE);
            }
        });

        resumeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each resume posts a new tick runnable through playSeekBar.
                mVideoPlayer.resume();
                playSeekBar();
                resumeButton.setVisibility(View.GONE);
                pauseButton.setVisibility(View.VISIBLE);

            }
        });

        playerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // When touch interaction stops, seek the player to the chosen percentage
                mvDuration = mVideoPlayer.getDuration();
                // The whole product is int math before Math.round: progress 25 with mvDuration
                // 120000 gives 3,000,000 / 100 = 30000 ms. At progress 100, the product stays
                // within int only up to a duration of about 21.4 million ms.
                int seekPosition = Math.round(seekBar.getProgress() * mvDuration / 100);
                mVideoPlayer.seekTo(seekPosition);
                Log.d("SeekTouch", " : " + seekPosition + " / " + mvDuration);
            }
        });
    }

    /**
     * GET with score_no and news_id. Success reloads the score through showScore, and a failure is
     * only printed.
     */
    public void sendvote(String score, String id) {
        RequestParams params = new RequestParams();
        params.put("score_no", score);
        params.put("news_id", id);

        clientvote.get(url_vote, params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String res,
                                  Throwable error) {
                System.out.print("Error" + error);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                System.out.print("Success" + res);
                showScore();
            }
        });
    }

    private void requestAds(String adTagUrl) {
        // A new display container is built for each request, so each play-button tap gets a fresh
        // ad slot in mAdUiContainer.
        AdDisplayContainer adDisplayContainer = mSdkFactory.createAdDisplayContainer();
        adDisplayContainer.setAdContainer(mAdUiContainer);

        // Create the ads request
        AdsRequest request = mSdkFactory.createAdsRequest();
        request.setAdTagUrl(adTagUrl);
        request.setAdDisplayContainer(adDisplayContainer);
        request.setContentProgressProvider(new ContentProgressProvider() {
            @Override
            public VideoProgressUpdate getContentProgress() {
                // Reports not ready while an ad is shown or before the player knows a positive
                // duration; otherwise it gives position and duration in ms.
                if (mIsAdDisplayed || mVideoPlayer == null || mVideoPlayer.getDuration() <= 0) {
                    return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                }
                return new VideoProgressUpdate(mVideoPlayer.getCurrentPosition(),
                        mVideoPlayer.getDuration());
            }
        });

        // Request the ad. After the ad is loaded, onAdsManagerLoaded() will be called.
        mAdsLoader.requestAds(request);
    }

    private void pauseContent() {
        mVideoPlayerWithAdPlayback.pauseContentForAdPlayback();
        mIsAdPlaying = true;
    }

    private void resumeContent() {
        mVideoPlayerWithAdPlayback.resumeContentAfterAdPlayback();
        mIsAdPlaying = false;
    }

    @Override
    public void onStart() {
        super.onStart();

        // jtitle may still be empty here when the detail has not arrived yet, and then the indexed
        // title is just the app name.
        if (news_id != null) {
            mClient.connect();
            String title = getString(R.string.morningnews) + jtitle;

            Uri deepLink = APP_URI.buildUpon()
                    .appendPath(news_id)
                    .build();
            Action viewAction = Action.newAction(
                    Action.TYPE_VIEW,
                    title,
                    Uri.parse(WEB_URL + news_id),
                    deepLink);
            // Call the App Indexing API view method
            AppIndex.AppIndexApi.start(mClient, viewAction);
        }

    }


    @Override
    public void onStop() {
        super.onStop();
        // The player is released on every stop, and onResume builds it again.
        releasePlayer();
        if (news_id != null) {
            String title = getString(R.string.morningnews) + jtitle;

            Uri deepLink = APP_URI.buildUpon()
                    .appendPath(news_id)
                    .build();
            // The same Action as in onStart is built again, so end matches the earlier start
            // before the client disconnects.
            Action viewAction = Action.newAction(
                    Action.TYPE_VIEW,
                    title,
                    Uri.parse(WEB_URL + news_id),
                    deepLink);
            // Call the App Indexing API end method
            AppIndex.AppIndexApi.end(mClient, viewAction);
            mClient.disconnect();
        }

    }

    private void openBack() {
        finish();
        releasePlayer();


        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    private void openNext() {

        try {

            JSONArray jitems = jsoncate.getJSONArray("items");
            int length = jitems.length();
            int index = 0;
            for (int i = 0; i < length; i++) {
                JSONObject item = jitems.getJSONObject(i);
                String newsid = item.getString("news_id");
                if (newsid.equalsIgnoreCase(news_id)) {
                    index = i;
                    break;
                } else {
                    index = 1;
                }
            }
            int nextIndex = index + 1;
            // The bound check stops the last item from opening anything. With 5 items and the
            // current one at index 4, nextIndex is 5 and nothing starts.
            if (nextIndex < length) {
                JSONObject item = jitems.getJSONObject(nextIndex);
                String nextId = item.getString("news_id");


                Intent intent = new Intent(NewsDetail.this, NewsDetail.class);
                intent.putExtra("news_id", nextId);
                startActivity(intent);

                overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT)
                    .show();
        }


    }

    public void showScore() {
        // A new client each call. The counts arrive as strings: a vote_count of "12" shows the
        // totalpoint text, then "12", then the people1 text, and vote_avg is shown as is.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("news_id", news_id);
        client.get(url_result, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                System.out.print("Success" + response);
                try {

                    count = response.getString("vote_count");
                    Score = response.getString("vote_avg");

                    Log.i("", "Count" + count);
                    txttotal.setText(getString(R.string.totalpoint) + count + getString(R.string.people1));
                    txtscore.setText(Score);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error,
                                  JSONObject response) {
                System.out.print("Failed" + response);
            }
        });
    }

    public void showjsondata() {
        // Eight independent requests, each with its own client. They can finish in any order, and
        // each fills only its own list. Only the related request shows the reload panel on
        // failure.
        AsyncHttpClient client1 = new AsyncHttpClient();
        client1.setUserAgent(NetworkAPI.getDefaultUserAgent());
        client1.get(new_relate, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,

                                  JSONObject response) {
                Contentrelate adapter = new Contentrelate(NewsDetail.this,
                        response);
                mlistview.setAdapter(adapter);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable error, JSONObject errorResponse) {

                reload.setVisibility(View.VISIBLE);

            }

        });

        AsyncHttpClient client = new AsyncHttpClient();
        client.setUserAgent(NetworkAPI.getDefaultUserAgent());
        client.get(url, null, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                try {
                    // The featured list uses data.cate[0].
                    JSONObject feature = response.getJSONObject("data");
                    Log.i("", "DATA" + feature);
                    JSONArray feature1 = feature.getJSONArray("cate");
                    Log.i("", "DATA" + feature1);
                    JSONObject fea1 = feature1.getJSONObject(0);
                    Log.i("", "DATA" + fea1);
                    ContentFeatured adapter = new ContentFeatured(
                            NewsDetail.this, fea1);
                    mlistview1.setAdapter(adapter);
                } catch (
                        JSONException e) {
                    e.printStackTrace();
                }
            }

        });

        AsyncHttpClient client2 = new AsyncHttpClient();
        client2.setUserAgent(NetworkAPI.getDefaultUserAgent());
        client2.get(urlupdate, null, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                // If parsing fails, the adapter is built with a null object.
                JSONObject upnews = null;
                try {
                    JSONArray jupnews = response.getJSONArray("data");
                    upnews = jupnews.getJSONObject(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Contentpast adapter = new Contentpast(NewsDetail.this, upnews);
                mlistview2.setAdapter(adapter);
            }

        });

        AsyncHttpClient client3 = new AsyncHttpClient();
        client3.setUserAgent(NetworkAPI.getDefaultUserAgent());
        client3.get(urlrec, null, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {

                Contentrec adapter = new Contentrec(NewsDetail.this, response);
                mlistview3.setAdapter(adapter);
            }
        });

        AsyncHttpClient client4 = new AsyncHttpClient();
        client4.setUserAgent(NetworkAPI.getDefaultUserAgent());
        client4.get(urltop, null, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                try {
                    // All three items are fetched before any adapter is set, so with fewer than
                    // three entries getJSONObject throws, and none of the three lists is filled.
                    // getJSONObject never returns null, so the null checks always pass.
                    JSONArray topnews = response.getJSONArray("data");
                    JSONObject topnews1 = topnews.getJSONObject(0);
                    JSONObject topnews2 = topnews.getJSONObject(1);
                    JSONObject topnews3 = topnews.getJSONObject(2);
                    if (topnews1 != null) {
                        Contentpast adapter = new Contentpast(NewsDetail.this,
                                topnews1);
                        mlistview4.setAdapter(adapter);
                    }
                    if (topnews2 != null) {
                        Contentpast adapter = new Contentpast(NewsDetail.this,
                                topnews2);
                        mlistview5.setAdapter(adapter);
                    }
                    if (topnews3 != null) {
                        Contentpast adapter = new Contentpast(NewsDetail.this,
                                topnews3);
                        mlistview6.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        AsyncHttpClient client5 = new AsyncHttpClient();
        client5.setUserAgent(NetworkAPI.getDefaultUserAgent());
        client5.get(urlinfo, null, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                JSONObject info = null;
                try {
                    JSONArray jinfo = response.getJSONArray("data");
                    info = jinfo.getJSONObject(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Contentpast adapter = new Contentpast(NewsDetail.this, info);
                mlistview7.setAdapter(adapter);
            }

        });

        AsyncHttpClient client6 = new AsyncHttpClient();
        client6.setUserAgent(NetworkAPI.getDefaultUserAgent());
        client6.get(urlspecial, null, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                JSONObject info = null;
                try {
                    JSONArray jspecial = response.getJSONArray("data");
                    info = jspecial.getJSONObject(0);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Contentpast adapter = new Contentpast(NewsDetail.this, info);
                mlistview8.setAdapter(adapter);
            }

        });

        AsyncHttpClient client7 = new AsyncHttpClient();
        client7.setUserAgent(NetworkAPI.getDefaultUserAgent());
        client7.get(urlmv, null, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                JSONObject info = null;
                try {
                    JSONArray jspecial = response.getJSONArray("data");
                    info = jspecial.getJSONObject(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Contentpast adapter = new Contentpast(NewsDetail.this, info);

                mlistview9.setAdapter(adapter);
            }
        });

    }

    /**
     * MIME type and charset for loading the article HTML into the WebView in showData.
     */
    final String mimeType = "text/html";
    final String encoding = "UTF-8";
    WebSettings set1, set3, set4, set5, set7, setE, set8, set9;
    MDDAdView mddAdView;


    private void showData(String res) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true)
                .resetViewBeforeLoading(true).showImageForEmptyUri(R.drawable.pre_load)
                .showImageOnFail(R.drawable.pre_load).showImageOnLoading(R.drawable.pre_load)
                .build();
        try {
            // Stored before parsing, so a favorite keeps the raw text even when a later field is
            // missing. Each getString throws on a missing key, and that skips the rest of the
            // method.
            jsondata = res;
            jsonnews = new JSONObject(res);
            jcateid = jsonnews.getJSONObject("data").getString("category_id");
            jdetail = jsonnews.getJSONObject("data").getString("news_content");
            jvideo = jsonnews.getJSONObject("data").getString("image_url");
            share = jsonnews.getJSONObject("data").getString("news_url");         // share url
            jcatename = jsonnews.getJSONObject("data").getString("category_name");
            adspre = jsonnews.getJSONObject("data").getJSONObject("ads_pre");    //ads_pre
            ads_url = adspre.getString("url");                                  // ads_url
            linkvideo = jsonnews.getJSONObject("data").getString("link_streaming");
            newsid = jsonnews.getJSONObject("data").getString("news_id");
            jdate1 = jsonnews.getJSONObject("data").getString("news_strdate");
            // Expects at least three space-separated parts. The third part keeps its characters at
            // index 2 and 3, so a four-digit year keeps its last two digits.
            String[] date1 = jdate1.split(" ");
            s_date = date1[0];                                                      //day
            s_month = date1[1];                                                     //month
            s_year = date1[2].substring(2, 4);                                      //year

            WebSettings webSettings = newsdetail.getSettings();
            // Cached resources are used whenever present, even stale ones, and the network is used
            // only on a miss.
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webSettings.setJavaScriptEnabled(true);
            newsdetail.loadDataWithBaseURL("", jdetail, mimeType,
                    encoding, "");
            newsdetail.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (url != null && url.startsWith("http://")) {
                        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        return true;
                    } else {
                        return false;
                    }
                }
            });

            AsyncHttpClient client1 = new AsyncHttpClient();
            client1.setUserAgent(NetworkAPI.getDefaultUserAgent());
            // On success with items, the first category goes to drawCate, which reveals r1 and
            // starts the lists. An empty list shows " - " and does the same. A JSONException
            // leaves the spinner up, and a failed request closes the screen.
            client1.get(url_cate + jcateid, null, new JsonHttpResponseHandler() {


                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      JSONObject response) {
                    try {

                        JSONArray jcate1 = response.getJSONArray("data");
                        if (jcate1.length() != 0) {
                            jsoncate = jcate1.getJSONObject(0);
                            drawCate();
                        } else {
                            tvCate.setText(" - ");
                            r1.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);

                            showjsondata();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      Throwable error, JSONObject errorResponse) {
                    Toast.makeText(getApplicationContext(), getString(R.string.notload),
                            Toast.LENGTH_SHORT).show();
                    finish();
                }

            });
            // A missing stream comes back as the text "null"
            if (linkvideo == null || linkvideo.equals("null")) {
                imag1.setVisibility(View.INVISIBLE);
                imag2.setVisibility(View.INVISIBLE);
                vnews.setVisibility(View.VISIBLE);
                imageLoader.displayImage(jvideo, vnews,
                        options, animateFirstListener);
                mVideoPlayer.setVisibility(View.INVISIBLE);
            } else {
                // The stream and the ad tag both go to PlayerManager, which draws into exoView;
                // without a stream, the still image is shown instead.
                exoPlayer = new PlayerManager(ctx, linkvideo, ads_url);
                exoPlayer.init(ctx, exoView);
            }

            TextView titlenews = (TextView) findViewById(R.id.title);

            jtitle = jsonnews.getJSONObject("data").getString("news_title");
            titlenews.setText(jtitle);

            TextView datenews = (TextView) findViewById(R.id.datenews);

            datenews.setText(s_date + " " + s_month + " " + s_year);

            // The count arrives as a string; "1234567" is shown as "1,234,567".
            double newsCount = Double.parseDouble(jsonnews.getJSONObject("data")
                    .getString("news_count"));
            DecimalFormat df = new DecimalFormat("#,###,###");

            TextView countView = (TextView) findViewById(R.id.count);

            countView.setText(df.format(newsCount));

            // The screen name joins category, raw date string and title with "/".
            String screenName = jcatename + "/" + jdate1 + "/" + jtitle;

            // Hits are dispatched from the local store every 10 seconds.
            GoogleAnalytics.getInstance(this).setLocalDispatchPeriod(10);
            Tracker mTracker = MorningApplication.getGaTracker();
            mTracker.setScreenName(screenName);
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());

            mTracker.enableAdvertisingIdCollection(true);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Shows the item's 1-based position in its category, e.g. index 2 of 10 items gives "< Name
     * 3/10 >". If news_id is not in "items", index stays 0 and the label reads 1/length.
     */
    private void drawCate() {
        try {
            String cateName = jsoncate.getString("name");

            JSONArray jitems = jsoncate.getJSONArray("items");
            int length = jitems.length();
            int index = 0;
            for (int i = 0; i < length; i++) {
                JSONObject item = jitems.getJSONObject(i);
                String newsid = item.getString("news_id");
                if (newsid.equalsIgnoreCase(news_id)) {
                    index = i;
                    break;
                }
            }
            int position = index + 1;
            tvCate.setText("< " + cateName + " " + position + "/" + length + " >");

            r1.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            showjsondata();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_videonews, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape hides everything but the player, and any other orientation restores the normal
        // layout.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setFullscreen();
        } else {
            setNormalscreen();
        }
        super.onConfigurationChanged(newConfig);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The player released in onPause or onStop is built again for the same stream.
        if (exoPlayer != null) exoPlayer.init(ctx, exoView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Released on every pause; onResume builds it again when a stream exists.
        releasePlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlayer();
        // Stops any tick loop still posted.
        stopSeekBar();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onAdEvent(AdEvent adEvent) {
        Log.i(LOGTAG, "Event: " + adEvent.getType());
        switch (adEvent.getType()) {
            // The manager is started only once it has loaded, and then the buffering spinner from
            // the play button is hidden.
            case LOADED:
                mAdsManager.start();
                mPlayerProgress.setVisibility(View.GONE);
                break;
            case CONTENT_PAUSE_REQUESTED:
                mIsAdDisplayed = true;
                mVideoPlayer.pause();
                break;
            case CONTENT_RESUME_REQUESTED:
                mIsAdDisplayed = false;
                mVideoPlayer.play();
                break;
            // The manager is destroyed and cleared, so the next play-button tap gets a fresh one
            // from the loader.
            case ALL_ADS_COMPLETED:
                if (mAdsManager != null) {
                    mAdsManager.destroy();
                    mAdsManager = null;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        Log.e(LOGTAG, "Ad Error: " + adErrorEvent.getError().getMessage());
        // Content playback goes on even when the ad fails.
        mVideoPlayer.play();
    }

    /**
     * Posts a runnable that moves the seek bar every 1000 ms and re-posts itself. For example,
     * position 30000 ms of mvDuration 120000 ms gives 25. stopSeekBar removes only the most recent
     * runnable, so pair each call with stopSeekBar before calling this again; onDestroy stops it.
     */
    private void playSeekBar() {
        seekBarRunnable = new Runnable() {
            @Override
            public void run() {
                int position = mVideoPlayer.getCurrentPosition();
                mvDuration = mVideoPlayer.getDuration();
                // With mvDuration 0 and position 0 the result is NaN, and Math.round gives 0.
                progressPoint = ((float) position / (float) mvDuration) * 100.0f;
                playerSeekBar.setProgress(Math.round(progressPoint));
                Log.i("Progress", " : " + playerSeekBar.getProgress());
                seekBarHandler.postDelayed(this, 1000);
            }
        };
        seekBarHandler.postDelayed(seekBarRunnable, 1000);
    }

    private void stopSeekBar() {
        // With a null seekBarRunnable, as when playSeekBar never ran, nothing is removed.
        seekBarHandler.removeCallbacks(seekBarRunnable);
    }

    private void releasePlayer() {
        if (exoPlayer != null) {
            exoPlayer.release();
        }
    }

    private void setFullscreen() {
        // setting view to full screen
        exoView.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        btnFullscreenOn.setVisibility(View.GONE);
        btnFullscreenOff.setVisibility(View.VISIBLE);
        header.setVisibility(View.GONE);
        ldetail.setVisibility(View.GONE);
        ads.setVisibility(View.GONE);
    }

    private void setNormalscreen() {
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Setting height of video view to 200dp
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) exoView.getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        // Converts 200 dp to pixels; a density of 2.0 gives 400 px.
        params.height = (int) (200 * metrics.density);
        exoView.setLayoutParams(params);
        btnFullscreenOn.setVisibility(View.VISIBLE);
        btnFullscreenOff.setVisibility(View.GONE);
        header.setVisibility(View.VISIBLE);
        ldetail.setVisibility(View.VISIBLE);
        ads.setVisibility(View.VISIBLE);
    }
}
