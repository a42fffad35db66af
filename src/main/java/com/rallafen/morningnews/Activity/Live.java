/*
 * Shows one news item, chosen by a news_id from the intent extras or from a deep link. The detail
 * response goes to showData, which fills the screen and then requests the item's category. That
 * category callback, through drawCate or its empty branch, reveals the content and calls
 * showjsondata, which starts independent requests for the side lists. Banner WebViews, a
 * favourites set in SharedPreferences, star voting, share intents and a video player with an IMA
 * pre-roll run alongside. Fields such as jsondata, share, jtitle, linkvideo, ads_url and jsoncate
 * are written by network callbacks and read later by click handlers, so those handlers only act
 * fully once the detail response has arrived.
 */
package com.rallafen.morningnews.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

/**
 * The activity is itself the IMA event and error listener, so the AdsManager registered in
 * onAdsManagerLoaded reports back to onAdEvent and onAdError here.
 */
public class Live extends AppCompatActivity implements AdEvent.AdEventListener, AdErrorEvent.AdErrorListener{

	/**
	 * Kept as a field, unlike the other banners, because onConfigurationChanged hides and shows it
	 * by orientation.
	 */
	WebView ads;

	MDDAdView mddAdView;

	/**
	 * Hidden in landscape and shown again in portrait by onConfigurationChanged.
	 */
	LinearLayout ldetail;

	/**
	 * Set true on CONTENT_PAUSE_REQUESTED and false on CONTENT_RESUME_REQUESTED. While true, the
	 * content progress provider in requestAds reports VIDEO_TIME_NOT_READY.
	 */
	private boolean mIsAdDisplayed;
	/**
	 * Written only by pauseContent and resumeContent.
	 */
	private boolean mIsAdPlaying;

	private SampleVideoPlayer mVideoPlayer;
	private VideoPlayerWithAdPlayback mVideoPlayerWithAdPlayback;

	private ViewGroup mAdUiContainer;
	private View mPlayButton;

	private ImaSdkFactory mSdkFactory;
	/**
	 * Created once in onCreate. Each requestAds call goes through it, and its loaded listener
	 * hands back a fresh AdsManager.
	 */
	private AdsLoader mAdsLoader;
	/**
	 * Null until onAdsManagerLoaded. Destroyed and set back to null on ALL_ADS_COMPLETED.
	 */
	private AdsManager mAdsManager;
	private static String LOGTAG = "ImaExample";

	private ProgressBar mPlayerProgress;

	private ImageButton pauseButton;
	private ImageButton resumeButton;
	private SeekBar playerSeekBar;
	/**
	 * Playback position as a percentage of duration, range 0 to 100, recomputed on each seek bar
	 * tick.
	 */
	private float progressPoint;
	private int mvDuration;
	/**
	 * The seek bar runnable posts itself on this handler every 1000 ms until stopSeekBar removes
	 * it.
	 */
	private Handler seekBarHandler;
	private Runnable seekBarRunnable;
	private LinearLayout mVideoController;

	private TextView tvCate;
	/**
	 * Stays null until showData finds a stream link, so every release and init call on it is
	 * guarded.
	 */
	private PlayerManager exoPlayer;
	private PlayerView exoView;
	Context ctx;

	/**
	 * Written by setLive from the top list response.
	 */
	JSONArray data_top;

	/**
	 * Built in onCreate as urlrelate plus news_id, after any deep link has replaced news_id.
	 */
	String new_relate;
	/**
	 * The news_id is appended to this string to form the detail request.
	 */
	String urlvideo = "https://portal.example/apis2/?a=detail&nid=";
	String news_id = "";

	String urlrelate = "https://portal.example/apis2/?a=relate&nid=";
	String url = "https://portal.example/apis2/?a=feature2";
	String urlupdate = "https://portal.example/apis2/?a=program&pid=15";
	String urlrec = "https://portal.example/apis2/?a=recommend";
	String urltop = "https://portal.example/apis2/?a=top";
	String urlinfo = "https://portal.example/apis2/?a=cate&o=0&cid=9";

	String urlspecial = "https://portal.example/apis2/?a=cate&o=0&cid=29";

	String urlmv = "https://portal.example/apis2/?a=cate&o=0&cid=41";

	/**
	 * Each banner URL gets date.getTime() appended, which is today's local midnight in
	 * milliseconds, plus a platform parameter. The timestamp changes once a day, not on every
	 * load.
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
	
	/**
	 * The category id from the detail response is appended. The response's first data entry
	 * becomes jsoncate.
	 */
	String url_cate = "https://portal.example/apis2/?a=cate&cid=";
	
	/**
	 * Votes are sent here as score_no and news_id. The result endpoint below returns vote_count
	 * and vote_avg.
	 */
	String url_vote = "https://portal.example/apis2/?a=vote_news";
	String url_result = "https://portal.example/apis2/?a=vote_result";
	
	String url_topnew = "https://portal.example/topnews58/vote.php?news_id=";
	
	String url_topnews ="https://portal.example/apis2/?a=top_news2558&cate_id=";

	/**
	 * Filled with related items by the first request in showjsondata.
	 */
	ListView mlistview;

	/**
	 * Filled with the first category of the featured response.
	 */
	ListView mlistview1;

	/**
	 * Filled with the first data entry of the program response.
	 */
	ListView mlistview2;

	ListView mlistview3;

	/**
	 * Filled with top list entries 0, 1 and 2 respectively.
	 */
	ListView mlistview4, mlistview5, mlistview6;

	ListView list_topnews;

	/**
	 * Filled with the first data entry of the info, special and mv category responses.
	 */
	ListView mlistview7, mlistview8, mlistview9;
	
	/**
	 * An indexable copy of myStrings, so the removal loop can walk the entries by position.
	 */
	List<String> jfav;

	/**
	 * The fav tag is "grey" when the item is not stored and "red" when it is. The click handler
	 * branches on that tag.
	 */
	ImageView fav, favac;

	/**
	 * Each star carries its own number as a tag, "1" to "5". A tap only votes when the tag
	 * matches.
	 */
	ImageView imag1, imag2, star1, star2, star3, star4, star5, vnews;

	Button refresh;

	TextView txttotal, txtscore;

	ImageButton btn_vote;

	ProgressBar progressBar, loading;

	RelativeLayout header;

	RelativeLayout re_vote, reload, r1;

	LinearLayout linearLayoutDetail;

	/**
	 * Preferences file "Favorite". Key "Data" holds a string set of raw detail responses, one per
	 * favourite item.
	 */
	SharedPreferences mPrefs;

	SharedPreferences.Editor prefsEditor;

	FrameLayout framejw;

	Set<String> myStrings;

	ImageView home;
	/**
	 * jsonnews is the parsed detail response, adspre is its data.ads_pre object, and stream is set
	 * only by setLive.
	 */
	JSONObject jsonnews, adspre, stream;
	/**
	 * The first category object from the url_cate response, with "name" and "items". drawCate and
	 * openNext read it, so both need that response first.
	 */
	private JSONObject jsoncate;

	ImageButton btnBack;

	WebView newsdetail;

	WebSettings setE, set1, set3, set4, set5, set7, set8, set9;

	private ScrollView scrollView;

	// App indexing
	private GoogleApiClient mClient;

	/**
	 * The news_id is appended as a path segment in onStart and onStop.
	 */
	static final Uri APP_URI = Uri.parse( "android-app://com.rallafen.morningnews/ruenglao/detail/" );
	/**
	 * The news_id is concatenated straight onto this URL's string form when the indexing action is
	 * built.
	 */
	static final Uri WEB_URL = Uri.parse( "https://portal.example/m/main.php?m=newsdetail&nid=" );

	// share
	String share = "";
	/**
	 * The share fields are filled by showData. Until then they are empty strings, so a share tap
	 * sends empty text.
	 */
	String jtitle = "";
	String jvideo = "";
	String jdetail = "";
	String jdate1 = "";

	String jcatename = "";

	String newsid = "";
	String jcateid = "";
	// share

	String count = "";
	String Score = "";

	/**
	 * Raw detail response text, stored as-is in favourites. It is null until showData runs.
	 */
	String jsondata;

	/**
	 * Pre-roll ad tag URL from data.ads_pre.url. It is passed to requestAds and to the
	 * PlayerManager.
	 */
	String ads_url;

	// URL linkvideo
	String linkvideo;
	// URL linkvideo

	final String mimeType = "text/html";
	final String encoding = "UTF-8";

	/**
	 * Day, month and two-digit year split out of news_strdate in showData.
	 */
	String s_date, s_month, s_year;

	/**
	 * Today at 00:00 local time. It is computed in onCreate and used as the banner timestamp.
	 */
	Date date;

	/**
	 * Static, so one client is shared by every instance of this activity for vote requests.
	 */
	private static AsyncHttpClient clientvote = new AsyncHttpClient();

	// animation pic
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	Bundle bundle = null;

	/**
	 * State is passed to checknetwork in onCreate and holds an empty string.
	 */
	NetworkState networkState;
	String State = "";

	/**
	 * Builds the NetworkState here, before onCreate, passing the activity itself as its argument.
	 */
	public Live(){
		this.networkState = new NetworkState(this);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_videonews_2);

		ctx = this;

		networkState.checknetwork(State);

		// bundle
		try {
			// getExtras returns null when the intent has no extras. The resulting
			// NullPointerException is caught and news_id keeps its empty default.
			bundle = getIntent().getExtras();
			news_id = bundle.getString("news_id");
		} catch (NullPointerException e) {
			Log.d("Error", "Error : " +e);
		}

		// Built here but connected only in onStart, and disconnected in onStop.
		mClient = new GoogleApiClient.Builder( this ).addApi( AppIndex.API ).build();

		framejw = (FrameLayout) findViewById(R.id.framejw);
		mddAdView = (MDDAdView) findViewById(R.id.mddAdView);
		newsdetail = (WebView)findViewById(R.id.htmlview);
		linearLayoutDetail = (LinearLayout) findViewById(R.id.linearLayoutDetail);
		ldetail = (LinearLayout) findViewById(R.id.ldetail);
		header = (RelativeLayout) findViewById(R.id.headerLive);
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
		list_topnews = (ListView)findViewById(R.id.list_topnews);

		WebView ads1 = (WebView) findViewById(R.id.ads1);

		WebView ads3 = (WebView) findViewById(R.id.ads3);

		WebView ads4 = (WebView) findViewById(R.id.ads4);

		WebView ads5 = (WebView) findViewById(R.id.ads5);

		WebView ads9 = (WebView) findViewById(R.id.ads9);

		ads = (WebView) findViewById(R.id.webView4);

		WebView ads6 = (WebView) findViewById(R.id.webView12);
		WebView ads7 = (WebView) findViewById(R.id.webView13);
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
		
		tvCate = (TextView) findViewById(R.id.textView124);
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
		exoView = (PlayerView)findViewById(R.id.exo_view);
		seekBarHandler = new Handler();


		home.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Releases the player, then opens MainActivity with CLEAR_TOP so the activities
				// above an existing MainActivity are finished.
				if (exoPlayer != null) exoPlayer.release();
				Intent intent = new Intent(Live.this, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);

			}
		});

		btnBack = (ImageButton) findViewById(R.id.imgback);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (exoPlayer != null) exoPlayer.release();
				// Stops both players before finishing, so playback does not go on after the screen
				// closes.
				mVideoPlayer.stopPlayback();
				finish();
			}
		});

		// deeplink
		Intent appLinkIntent = getIntent();
		String appLinkAction = appLinkIntent.getAction();
		String appLinkData = appLinkIntent.getDataString();

		// Runs for a VIEW action or for any intent carrying a data string. A valid id parsed from
		// the link overrides the extra.
		if( Intent.ACTION_VIEW.equals( appLinkAction ) || appLinkData != null ){
			Uri appData = appLinkIntent.getData();
			String layout = null;

			// With an "m" query parameter present, the id comes from "nid". Otherwise it is the
			// last path segment: a path ending "/detail/1234" splits on "/" and gives "1234".
			if(  appData.getQueryParameter("m") != null) {
				layout = appData.getQueryParameter("m");
			}else{
				layout = null;
			}
			try {
				String idParam;
				if (layout != null) {
					idParam = appData.getQueryParameter("nid");
				} else {
					String path = appData.toString();
					String lastPath[] = path.split("/");
					idParam = lastPath[lastPath.length-1];

					Log.i("", "++++++++++News_ID+++++++++" + idParam);
				}

				// A non-numeric id throws NumberFormatException, which the catch below logs. Only
				// an id greater than zero replaces news_id, so "0" or "-5" leave the extra's value
				// in place.
				Integer parsedId = Integer.parseInt(idParam);

				Log.i("", "++++++++++News_ID+++++++++" + parsedId);
				if (parsedId > 0){
					news_id = String.valueOf(parsedId);
					Log.i("", "++++++++++News_ID+++++++++" + news_id);
				}

			}catch (Exception e){
				Log.d("Error", "error :"+e.getLocalizedMessage());
			}
			if(news_id != null && news_id != "" ){
				if(news_id.length() < 1) {
					finish();
				}
			}
		}
		// deeplink

		Log.i("", "++++++++++News_ID+++++++++" + news_id);
		// Built after the deep link step so that the related list uses the final id.
		new_relate = urlrelate + news_id;
		Log.i("", "" + new_relate);

		AsyncHttpClient client = new AsyncHttpClient();
		client.setUserAgent(NetworkAPI.getDefaultUserAgent());
		// Posts with a null body. onProgress shows the spinner and hides r1 until showData's
		// category callback reveals it. On failure the screen shows a toast and closes.
		client.post(getApplicationContext(), urlvideo + news_id, null, "string/xml;UTF-8", new TextHttpResponseHandler() {

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
				progressBar.setVisibility(View.VISIBLE);
				r1.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {

				showData(responseString);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Toast.makeText(getApplicationContext(), R.string.notload, Toast.LENGTH_SHORT).show();
				finish();
			}
		});

		scrollView = (ScrollView) findViewById(R.id.scrollView2);
		// Both swipe directions are empty handlers, so swipes are caught but do nothing.
		scrollView.setOnTouchListener(new OnSwipeTouchListener(getApplicationContext()) {
			public void onSwipeRight() {
			}

			public void onSwipeLeft() {
			}
		});

		//Date
		Calendar c = Calendar.getInstance();
		// Formats today to yyyy-MM-dd and parses it back, which drops the time of day. A call at
		// 14:30 gives 00:00 of the same day, so date.getTime() is the same value all day.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String formattedDate = df.format(c.getTime());
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

		try {
			date = formatter.parse(formattedDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		set1 = ads1.getSettings();
		set3 = ads3.getSettings();
		set4 = ads4.getSettings();
		set5 = ads5.getSettings();
		set7 = ads.getSettings();
		set8 = ads6.getSettings();
		set9 = ads7.getSettings();
		setE = ads9.getSettings();

		// Every banner WebView runs JavaScript.
		set1.setJavaScriptEnabled(true);
		set3.setJavaScriptEnabled(true);
		set4.setJavaScriptEnabled(true);
		set5.setJavaScriptEnabled(true);
		set7.setJavaScriptEnabled(true);
		set8.setJavaScriptEnabled(true);
		set9.setJavaScriptEnabled(true);
		setE.setJavaScriptEnabled(true);

		// A transparent background lets the layout behind show through until a banner loads.
		ads1.setBackgroundColor(Color.TRANSPARENT);
		ads3.setBackgroundColor(Color.TRANSPARENT);
		ads4.setBackgroundColor(Color.TRANSPARENT);
		ads5.setBackgroundColor(Color.TRANSPARENT);
		ads9.setBackgroundColor(Color.TRANSPARENT);
		ads.setBackgroundColor(Color.TRANSPARENT);
		ads6.setBackgroundColor(Color.TRANSPARENT);
		ads7.setBackgroundColor(Color.TRANSPARENT);

		ads6.loadUrl(url_ads6 + date.getTime() + "&platform=android");
		ads6.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url != null && url.startsWith("http://")) {
					view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					return true;
				} else {
					return false;
				}
			}
		});

		// ads7 loads zone s and is sized from the adsS dimensions, like ads4.
		ads7.loadUrl(url_ads7 + date.getTime() + "&platform=android");
		ads7.getLayoutParams().width = (int)getResources().getDimension(R.dimen.adsS_width);
		ads7.getLayoutParams().height = (int)getResources().getDimension(R.dimen.adsS_height);
		ads7.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url != null && url.startsWith("http://")) {
					view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					return true;
				} else {
					return false;
				}
			}
		});

		ads.getLayoutParams().width = (int)getResources().getDimension(R.dimen.adsA_width);
		ads.getLayoutParams().height = (int)getResources().getDimension(R.dimen.adsA_height);
		// The field ads loads zone a, sized from the adsA dimensions.
		ads.loadUrl(url_ads + date.getTime() + "&platform=android");
		ads.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url != null && url.startsWith("http://")) {
					view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					return true;
				} else {
					return false;

				}
			}
		});

		ads1.getLayoutParams().width = (int)getResources().getDimension(R.dimen.adsB_width);
		ads1.getLayoutParams().height = (int)getResources().getDimension(R.dimen.adsB_height);
		// ads1 loads zone b.
		ads1.loadUrl(url_ads1 + date.getTime() + "&platform=android");
		ads1.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url != null && url.startsWith("http://")) {
					view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					return true;
				} else {
					return false;
				}
			}
		});

		// ads3 loads zone c with its layout size left unchanged.
		ads3.loadUrl(url_ads2 + date.getTime() + "&platform=android");
		ads3.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url != null && url.startsWith("http://")) {
					view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					return true;
				} else {
					return false;
				}
			}
		});

		// ads4 loads zone cover.
		ads4.loadUrl(url_ads8 + date.getTime() + "&platform=android");
		ads4.getLayoutParams().width = (int) getResources().getDimension(R.dimen.adsS_width);
		ads4.getLayoutParams().height = (int) getResources().getDimension(R.dimen.adsS_height);
		ads4.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url != null && url.startsWith("http://")) {
					view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					return true;
				} else {
					return false;
				}
			}
		});

		ads5.getLayoutParams().width = (int)getResources().getDimension(R.dimen.adsF_width);
		ads5.getLayoutParams().height = (int)getResources().getDimension(R.dimen.adsF_height);

		// ads5 loads zone f, sized from the adsF dimensions.
		ads5.loadUrl(url_ads3 + date.getTime() + "&platform=android");
		ads5.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url != null && url.startsWith("http://")) {
					view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					return true;
				} else {
					return false;
				}
			}
		});

		ads9.getLayoutParams().width = (int)getResources().getDimension(R.dimen.adsE_width);
		ads9.getLayoutParams().height = (int)getResources().getDimension(R.dimen.adsE_height);
		// ads9 loads zone e, sized from the adsE dimensions.
		ads9.loadUrl(url_ads9 + date.getTime() + "&platform=android");
		ads9.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url != null && url.startsWith("http://")) {
					view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					return true;
				} else {
					return false;
				}
			}
		});


		//Fav
		mPrefs = getSharedPreferences("Favorite", MODE_PRIVATE);
		prefsEditor = mPrefs.edit();
		// This set is the instance owned by SharedPreferences. The click handler copies it into a
		// new HashSet before changing it, because Android requires that this instance is not
		// modified.
		myStrings = mPrefs.getStringSet("Data", new HashSet<String>());
		jfav = new ArrayList<String>(myStrings);
		// clear() is only staged on the editor and takes effect at the next commit, before that
		// editor's puts are applied. So the first commit in the fav handler keeps only the keys
		// this editor writes.
		prefsEditor.clear();

		fav.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				String checkfav = null;
				checkfav = fav.getTag().toString();
				// Read again on each tap, as a detail screen opened since may have changed the set.
				myStrings = new HashSet<String>(mPrefs.getStringSet("Data", new HashSet<String>()));
				// jfav mirrors the fresh copy, so the removal loop indexes the same entries
				// myStrings holds.
				jfav = new ArrayList<String>(myStrings);

				if (checkfav.equalsIgnoreCase("grey")) {

					// Stores the raw detail response, which stays null until showData has run;
					// until then there is nothing to store.
					if (jsondata == null) return;
					// Being a set, adding the same response text twice keeps one entry.
					myStrings.add(jsondata);

					prefsEditor.putStringSet("Data", myStrings);
					jfav = new ArrayList<String>(myStrings);
					Toast.makeText(getApplicationContext(), R.string.addfav, Toast.LENGTH_SHORT).show();
					fav.setTag("red");
					fav.setImageResource(R.drawable.fav_active_icon);

				} else if (checkfav.equalsIgnoreCase("red")) {

					// Each stored entry is parsed, and its data.news_id is compared with the
					// current news_id. The first match is removed by its exact string and the loop
					// stops. Entries that fail to parse are logged and skipped.
					for (int index = 0; index < jfav.size(); index++) {
						JSONObject json;
						try {
							json = new JSONObject(jfav.get(index));
							JSONObject data1 = json.getJSONObject("data");
							String newsid1 = data1.getString("news_id");
							if (newsid1.equals(news_id)) {
								myStrings.remove(jfav.get(index));
								prefsEditor.putStringSet("Data", myStrings);
								fav.setTag("grey");
								fav.setImageResource(R.drawable.favicon);
								Toast.makeText(getApplicationContext(), R.string.removefav, Toast.LENGTH_SHORT).show();
								break;


							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}
				// commit writes synchronously, applying any add or removal made in either branch
				// above.
				prefsEditor.commit();
			}

		});

		// Sets the starting icon. Each non-matching entry sets grey, and a match sets red and
		// stops the loop. With no favourites the loop never runs, and fav keeps the tag and image
		// it was inflated with.
		for (int index = 0; index < jfav.size(); index++) {
			JSONObject json;
			try {
				json = new JSONObject(jfav.get(index));
				JSONObject data1 = json.getJSONObject("data");
				String newsid1 = data1.getString("news_id");

				Log.i("", "" + newsid1);
				if (newsid1.equals(news_id)) {
					fav.setTag("red");
					fav.setImageResource(R.drawable.fav_active_icon);
					break;

				} else {
					fav.setTag("grey");
					fav.setImageResource(R.drawable.favicon);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Fetches the current vote count and average once on open. sendvote refreshes them after
		// each vote.
		showScore(); // Start Score here

		// sendvote Star1
		star1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					String checkstar1 = null;
					checkstar1 = star1.getTag().toString();
					if (checkstar1.equalsIgnoreCase("1")) {
						star1.setImageResource(R.drawable.star_active1);
						star2.setImageResource(R.drawable.star2);
						star3.setImageResource(R.drawable.star3);
						star4.setImageResource(R.drawable.star4);
						star5.setImageResource(R.drawable.star5);
						
						sendvote("1",news_id);
					}
			}
		});
		// sendvote Star2
				star2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
							String checkstar2 = null;
							checkstar2 = star2.getTag().toString();
							if (checkstar2.equalsIgnoreCase("2")) {
								star2.setImageResource(R.drawable.star_active2);
								star1.setImageResource(R.drawable.star1);
								star3.setImageResource(R.drawable.star3);
								star4.setImageResource(R.drawable.star4);
								star5.setImageResource(R.drawable.star5);
								
								sendvote("2",news_id);
							}
					}
				});
		// sendvote Star3
				star3.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String checkstar3 = null;
						checkstar3 = star3.getTag().toString();
								if (checkstar3.equalsIgnoreCase("3")) {
									star3.setImageResource(R.drawable.star_active3);
									star2.setImageResource(R.drawable.star2);
									star1.setImageResource(R.drawable.star1);
									star4.setImageResource(R.drawable.star4);
									star5.setImageResource(R.drawable.star5);

									sendvote("3",news_id);
								}
					}
				});
		// sendvote Star4
				star4.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String checkstar4 = null;
						checkstar4= star4.getTag().toString();
						if (checkstar4.equalsIgnoreCase("4")) {
							star4.setImageResource(R.drawable.star_active4);
							star2.setImageResource(R.drawable.star2);
							star3.setImageResource(R.drawable.star3);
							star1.setImageResource(R.drawable.star1);
							star5.setImageResource(R.drawable.star5);

							sendvote("4",news_id);
						}
					}
				});
		// sendvote Star5
				star5.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						String checkstar5 = null;
						checkstar5 = star5.getTag().toString();
						if (checkstar5.equalsIgnoreCase("5")) {
							star5.setImageResource(R.drawable.star_active5);
							star2.setImageResource(R.drawable.star2);
							star3.setImageResource(R.drawable.star3);
							star4.setImageResource(R.drawable.star4);
							star1.setImageResource(R.drawable.star1);

							sendvote("5",news_id);
						}

					}
				});


		// Social Button
		ImageView fb = (ImageView) findViewById(R.id.fb);

		ImageView tw = (ImageView) findViewById(R.id.tw);

		ImageView mail = (ImageView) findViewById(R.id.mail);

		ImageView line = (ImageView) findViewById(R.id.line);

		ImageView goo = (ImageView) findViewById(R.id.goo);

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheOnDisc(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).defaultDisplayImageOptions(options).memoryCache(new WeakMemoryCache())
				.discCacheSize(100 * 1024 * 1024).build();

		// Initialises the global ImageLoader with a 100 MiB disc cache and a weak memory cache.
		// The default options cache on disc and in memory and fade images in over 300 ms. showData
		// uses this singleton for the still image.
		ImageLoader.getInstance().init(config);

		// Facebook
		fb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String contentUrl = share;
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, contentUrl);

				// Narrow down to the official Facebook app, if available:
				boolean success = false;
				PackageManager packageManager = getPackageManager();
				// Targets the first activity for a text/plain send whose package starts with the
				// prefix below. With no match, it falls back to a web share URL with share
				// appended as is.
				for (ResolveInfo app : packageManager.queryIntentActivities(intent, 0)) {
					if (app.activityInfo.packageName.toLowerCase().startsWith(
							"com.facebook.katana")) {
						intent.setPackage(app.activityInfo.packageName);
						success = true;
						break;
					}
				}

				if (!success) {
					final String fbstring = "https://www.facebook.com/sharer/sharer.php?u=";

					String faceBookUrl = fbstring + contentUrl;

					intent = new Intent(Intent.ACTION_VIEW, Uri
							.parse(faceBookUrl));
				}
				startActivity(intent);
				overridePendingTransition(R.anim.right_to_center,
						R.anim.center_to_right);

			}
		});

		// Twitter
		tw.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, jtitle + '\n' + share);
				sendIntent.setType("image/*");

				boolean success = false;
				for (final ResolveInfo app : getPackageManager()
						.queryIntentActivities(sendIntent, 0)) {
					if ( app.activityInfo.packageName.toLowerCase().startsWith(
							"com.twitter.android")) {
						sendIntent.setPackage(app.activityInfo.packageName);
						success = true;
						break;
					}
				}
				if (!success) {
					final String twstring = "https://twitter.com/intent/tweet?url=";

					String contentUrl = share;

					String tweetUrl = twstring + contentUrl;

					// Create intent using ACTION_VIEW and a normal
					// Twitter url:
					sendIntent = new Intent(Intent.ACTION_VIEW, Uri
							.parse(tweetUrl));
				}
				startActivity(sendIntent);
				overridePendingTransition(R.anim.right_to_center,
						R.anim.center_to_right);
			}
		});



		// Mail
		mail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses SENDTO with a fixed mailto recipient and an empty subject. The chooser
				// title is the share URL.
				Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "share@mail.example", null));
				i.putExtra(Intent.EXTRA_SUBJECT, "");
				i.putExtra(Intent.EXTRA_TEXT, jtitle + '\n' + share);
				startActivity(Intent.createChooser(i, share));

			}
		});

		// Line
		line.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String contentUrl = share;
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, contentUrl);
				sendIntent.setType("text/plain");

				final String app = "jp.naver.line.android";
				List<ResolveInfo> pkgAppsList = getPackageManager()
						.queryIntentActivities(sendIntent, 0);
				// With no matching package the intent stays unrestricted, so the system resolver
				// lets the user pick any app that accepts text/plain.
				for (ResolveInfo resolveInfo : pkgAppsList) {

					String packageName = resolveInfo.activityInfo.packageName;

					if (packageName.toLowerCase().startsWith(app)) {
						sendIntent.setPackage(resolveInfo.activityInfo.packageName);
						break;
					}

				}

				startActivity(sendIntent);
				overridePendingTransition(R.anim.right_to_center,
						R.anim.center_to_right);

			}
		});

		// Google
		goo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Builds the share intent with share as its text and a fixed content URL, started
				// with request code 0.
				Intent sendIntent = new PlusShare.Builder(getApplication())
				.setType("text/plain").setText( share )
				.setContentUrl(
						Uri.parse("https://developers.google.com/+/"))
				.getIntent();

				startActivityForResult(sendIntent, 0);

			}
		});

		refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Runs all side list requests again. The reload panel is shown by the related-list
				// failure handler in showjsondata.
				showjsondata();
				reload.setVisibility(View.INVISIBLE);

			}
		});

		mVideoPlayer = (SampleVideoPlayer) findViewById(R.id.sampleVideoPlayer);

		mAdUiContainer = (ViewGroup) findViewById(R.id.adUiContainer);
		mPlayButton = findViewById(R.id.playButton);

		mSdkFactory = ImaSdkFactory.getInstance();
		// The pre-roll flow starts here. requestAds sends a request, this listener stores the
		// resulting manager, registers the activity for its events and errors, and calls init. The
		// LOADED event then starts it in onAdEvent.
		mAdsLoader = mSdkFactory.createAdsLoader(this);
		mAdsLoader.addAdsLoadedListener(new AdsLoader.AdsLoadedListener() {
			@Override
			public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
				mAdsManager = adsManagerLoadedEvent.getAdsManager();
				mAdsManager.addAdErrorListener(Live.this);
				mAdsManager.addAdEventListener(Live.this);
				mAdsManager.init();
			}
		});

		mVideoPlayer.addVideoCompletedListener(new SampleVideoPlayer.OnVideoCompletedListener() {
			@Override
			public void onVideoCompleted() {
				if(mAdsLoader != null){
					// Tells the loader that content has finished, so any post-roll can play. It
					// then shows the play button again, hides pause and stops the seek bar
					// polling.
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
				// Switches on the player's playback state string. A tap pauses while playing,
				// resumes while paused and does nothing when stopped.
				switch (mVideoPlayer.getPlaybackState()) {
					case "PLAYING":
						mVideoPlayer.pause();
						break;
					case "STOPPED":
						break;
					case "PAUSED":
						mVideoPlayer.resume();
						break;
				}
				Toast.makeText(Live.this, "TEST", Toast.LENGTH_SHORT);
			}
		});

		mPlayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set the content source and request the pre-roll ad.
				mPlayerProgress.setVisibility(View.VISIBLE);
				// linkvideo and ads_url both come from showData. The button hides itself after one
				// tap, so the ad request is not sent twice from here.
				mVideoPlayer.setVideoPath(linkvideo);
				requestAds(ads_url);
				v.setVisibility(View.GONE);

			}
		});


		mVideoPlayerWithAdPlayback = (VideoPlayerWithAdPlayback) findViewById(R.id.videoPlayerWithAdPlayback);

		pauseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Pause and resume swap which button is shown and stop or restart the one-second
				// seek bar polling to match.
				mVideoPlayer.pause();
				stopSeekBar();
				pauseButton.setVisibility(View.GONE);
				resumeButton.setVisibility(View.VISIBLE);
			}
		});

		resumeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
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
				mvDuration = mVideoPlayer.getDuration();
				// Converts the bar's 0–100 value to milliseconds using int arithmetic. Progress 25
				// with a 200000 ms duration gives 25*200000/100 = 50000 ms. The product stays
				// within int range only for durations under about 21474836 ms at progress 100.
				int value = Math.round(seekBar.getProgress() * mvDuration / 100);
				mVideoPlayer.seekTo(value);
				Log.d("SeekTouch", " : " +value+ " / " + mvDuration);
			}
		});

	}

	/**
	 * Sends the chosen score over the shared static client. A success reloads the totals through
	 * showScore, and a failure is only printed.
	 */
	public void sendvote(String scoreno, String newsid){
		
		RequestParams params = new RequestParams();
		params.put("score_no", scoreno);
		params.put("news_id", newsid);
		clientvote.get(url_vote, params, new TextHttpResponseHandler() {
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				System.out.print("Error"+throwable);
				
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				System.out.print("Success"+responseString);
				showScore();
				
			}
		});
		
	}

	/**
	 * Builds a request whose ads render in mAdUiContainer. The answer arrives through the loader's
	 * listener set up in onCreate, not as a return value.
	 */
	private void requestAds(String adTagUrl) {

		AdDisplayContainer adDisplayContainer = mSdkFactory.createAdDisplayContainer();
		adDisplayContainer.setAdContainer(mAdUiContainer);
		AdsRequest request = mSdkFactory.createAdsRequest();
		request.setAdTagUrl(adTagUrl);
		request.setAdDisplayContainer(adDisplayContainer);
		request.setContentProgressProvider(new ContentProgressProvider() {
			@Override
			public VideoProgressUpdate getContentProgress() {
				// Reports not ready while an ad is shown, while there is no player, or while the
				// duration is zero or less. Otherwise it reports the current position and duration
				// in milliseconds.
				if (mIsAdDisplayed || mVideoPlayer == null || mVideoPlayer.getDuration() <= 0) {
					return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
				}
				return new VideoProgressUpdate(mVideoPlayer.getCurrentPosition(),
						mVideoPlayer.getDuration());
			}
		});

		mAdsLoader.requestAds(request);
	}

	/**
	 * pauseContent and resumeContent pair each call on the wrapper view with the matching
	 * mIsAdPlaying value.
	 */
	private void pauseContent() {
		mVideoPlayerWithAdPlayback.pauseContentForAdPlayback();
		mIsAdPlaying = true;
	}

	private void resumeContent() {
		mVideoPlayerWithAdPlayback.resumeContentAfterAdPlayback();
		mIsAdPlaying = false;
	}

	@Override
	public void onStart(){
		super.onStart();
		if (news_id != null) {
			mClient.connect();
			// jtitle is still empty at the first onStart, because the detail response arrives
			// later, so the title is just the app name string. For news_id "1234" the app URI
			// gains a "1234" segment.
			String title = getString(R.string.morningnews) + jtitle;
			Uri		uri		=	APP_URI.buildUpon().appendPath(news_id).build();
			Action action = Action.newAction( Action.TYPE_VIEW, title, Uri.parse( WEB_URL + news_id ), uri );
			AppIndex.AppIndexApi.start( mClient, action );
		}
	}

	@Override
	public void onStop(){
		super.onStop();
		// Rebuilds the same kind of action as onStart, with the current jtitle, to end indexing
		// before disconnecting the client.
		if (exoPlayer != null) exoPlayer.release();
		if (news_id != null){
			String title = getString(R.string.morningnews) + jtitle;
			Uri uri = APP_URI.buildUpon()	.appendPath(news_id).build();
			Action action = Action.newAction( Action.TYPE_VIEW, title, Uri.parse( WEB_URL + news_id ), uri );
			AppIndex.AppIndexApi.end(	mClient, action );
			mClient.disconnect();
		}
	}

	private void openBack(){
		// Finishes, releases the player and plays the slide-out animation.
		finish();
		if (exoPlayer != null) exoPlayer.release();

		overridePendingTransition(R.anim.trans_right_in,R.anim.trans_right_out);
	}

	/**
	 * Opens the item after the current one in jsoncate's items. With five items and the current
	 * one at index 1, item 2 opens. When the current one is last, index 5 is not below 5 and
	 * nothing opens.
	 */
	private void openNext() {
		String nid;
		// When the current news is not in the list, index 2 is opened.
		int index = 2;
		try{
			JSONArray data = jsoncate.getJSONArray("items");
			int length = data.length();
			for (int i = 0; i < length; i++){
				JSONObject v = data.getJSONObject(i);
				if (v.getString("news_id").equalsIgnoreCase(news_id)){
					index = i+1;
					break;
				}
			}
			if (index < length){
				JSONObject v = data.getJSONObject(index);
				nid = v.getString("news_id");
				Intent intent = new Intent(Live.this, Live.class);
				intent.putExtra("news_id", nid);
				startActivity(intent);

				overridePendingTransition( R.anim.trans_left_in, R.anim.trans_left_out );
			}
		}catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Reads vote_count and vote_avg for this news_id. The total line is built as a string
	 * resource, the count, then another string resource. A failure only prints.
	 */
	public void showScore() {

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams param = new RequestParams();
		param.put("news_id", news_id);
		
		client.get(url_result, param, new JsonHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				System.out.print("Success"+response);
				try {
					
					count = response.getString("vote_count");
					Score = response.getString("vote_avg");
					Log.i("", "Count"+count);
					txttotal.setText(getString(R.string.totalpoint) +count + getString(R.string.people1));
					txtscore.setText(Score);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				System.out.print("Failed"+errorResponse);
				
			}
			
		});

		
	}

	/**
	 * Starts eight independent requests, each filling its own list view. They complete in no fixed
	 * order. Only the related-list request handles failure, by showing the reload panel.
	 */
	public void showjsondata() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setUserAgent(NetworkAPI.getDefaultUserAgent());
		client.get(new_relate, null,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  JSONObject response) {

						Contentrelate adapter = new Contentrelate(Live.this,
								response);
						mlistview.setAdapter(adapter);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  Throwable throwable, JSONObject errorResponse) {
						reload.setVisibility(View.VISIBLE);
					}
				});

		AsyncHttpClient client1 = new AsyncHttpClient();
		client1.setUserAgent(NetworkAPI.getDefaultUserAgent());
		client1.get(url, null, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					JSONObject data = response.getJSONObject("data");

					Log.i("", "DATA" + data);

					JSONArray cate = data.getJSONArray("cate");
					Log.i("", "DATA" + cate);

					// The featured adapter gets the first entry of data.cate. A response without
					// it throws, is logged, and leaves mlistview1 empty.
					JSONObject news = cate.getJSONObject(0);

					Log.i("", "DATA" + news);

					ContentFeatured adapter1 = new ContentFeatured(
							Live.this, news);
					mlistview1.setAdapter(adapter1);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		AsyncHttpClient client2 = new AsyncHttpClient();
		client2.setUserAgent(NetworkAPI.getDefaultUserAgent());
		client2.get(urlupdate, null, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// If parsing fails, jsonObj stays null and the adapter is still built with null.
				JSONObject jsonObj = null;
				try {
					JSONArray data = response.getJSONArray("data");
					jsonObj = data.getJSONObject(0);

				} catch (JSONException e) {
					e.printStackTrace();
				}

				Contentpast adapter2 = new Contentpast(Live.this,
						jsonObj);
				mlistview2.setAdapter(adapter2);
			}

		});

		AsyncHttpClient client3 = new AsyncHttpClient();
		client3.setUserAgent(NetworkAPI.getDefaultUserAgent());
		client3.get(urlrec, null, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

				Contentrec adapter3 = new Contentrec(Live.this,
						response);
				mlistview3.setAdapter(adapter3);
			}

		});

		AsyncHttpClient client4 = new AsyncHttpClient();
		client4.setUserAgent(NetworkAPI.getDefaultUserAgent());
		client4.get(urltop, null, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  JSONObject response) {
				JSONObject jsonObj, jsonObj1, jsonObj2;

				try {
					// All three entries are read before any adapter is set. A data array with only
					// two entries throws at index 2, so none of the three lists is filled.
					JSONArray data = response.getJSONArray("data");
					jsonObj = data.getJSONObject(0);
					jsonObj1 = data.getJSONObject(1);
					jsonObj2 = data.getJSONObject(2);

					if (jsonObj != null) {
						Contentpast adapter4 = new Contentpast(Live.this,
								jsonObj);
						mlistview4.setAdapter(adapter4);

					}
					if (jsonObj1 != null) {
						Contentpast adapter5 = new Contentpast(Live.this,
								jsonObj1);
						mlistview5.setAdapter(adapter5);

					}
					if (jsonObj2 != null) {
						Contentpast adapter6 = new Contentpast(Live.this,
								jsonObj2);
						mlistview6.setAdapter(adapter6);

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
				// Same pattern as the program list: on a parse failure the adapter receives null.
				JSONObject jsonObj1 = null;

				try {
					JSONArray data = response.getJSONArray("data");
					jsonObj1 = data.getJSONObject(0);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				Contentpast adapter7 = new Contentpast(Live.this,
						jsonObj1);
				mlistview7.setAdapter(adapter7);
			}

		});

		AsyncHttpClient client6 = new AsyncHttpClient();
		client6.setUserAgent(NetworkAPI.getDefaultUserAgent());
		client6.get(urlspecial, null, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  JSONObject response) {
				JSONObject jsonObj3 = null;

				try {
					JSONArray data = response.getJSONArray("data");
					jsonObj3 = data.getJSONObject(0);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				Contentpast adapter8 = new Contentpast(Live.this,
						jsonObj3);
				mlistview8.setAdapter(adapter8);
			}

		});

		AsyncHttpClient client7 = new AsyncHttpClient();
		client7.setUserAgent(NetworkAPI.getDefaultUserAgent());
		client7.get(urlmv, null, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  JSONObject response) {
				JSONObject jsonObj4 = null;

				try {
					JSONArray data = response.getJSONArray("data");
					jsonObj4 = data.getJSONObject(0);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				Contentpast adapter9 = new Contentpast(Live.this,
						jsonObj4);
				mlistview9.setAdapter(adapter9);
			}

		});

	}


	/**
	 * Parses the detail response in a fixed order: fields, HTML body, category request, video or
	 * still image, title, date, view count, then analytics. A missing key throws JSONException and
	 * skips every later step. If that happens before the category request, r1 stays hidden and the
	 * spinner stays visible.
	 */
	private void showData(String resp) {

		// animation pic
		ImageLoader imageLoader = ImageLoader.getInstance();

		DisplayImageOptions option = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true)
				.resetViewBeforeLoading(true)
				.showImageForEmptyUri(R.drawable.pre_load)
				.showImageOnFail(R.drawable.pre_load)
				.showImageOnLoading(R.drawable.pre_load).build();

		try {
			// Stored before parsing, so jsondata holds the response text even when parsing fails
			// below.
			jsondata = resp;
			jsonnews = new JSONObject(resp);

			jcateid = jsonnews.getJSONObject("data").getString( "category_id" );
			jdetail = jsonnews.getJSONObject("data").getString("news_content");

			jvideo = jsonnews.getJSONObject("data").getString("image_url");
			share = jsonnews.getJSONObject("data").getString("news_url");
			jcatename = jsonnews.getJSONObject("data").getString("category_name");

			// adspre -> url
			adspre = jsonnews.getJSONObject("data").getJSONObject("ads_pre");
			ads_url = adspre.getString("url");
			// adspre URL

			linkvideo = jsonnews.getJSONObject( "data" ).getString("link_streaming");

			newsid = jsonnews.getJSONObject("data").getString("news_id");

			jdate1 = jsonnews.getJSONObject("data").getString("news_strdate");

			// Expects news_strdate as three space-separated parts with a year of at least four
			// characters. "D M YYYY" gives D, M and the last two year digits. Fewer parts throw
			// ArrayIndexOutOfBoundsException, which the JSONException catch does not handle.
			String[] items = jdate1.split(" ");

			s_date = items[0];
			s_month = items[1];
			s_year = items[2].substring(2, 4);


			WebSettings ws = newsdetail.getSettings();
			ws.setCacheMode( WebSettings.LOAD_CACHE_ELSE_NETWORK);
			ws.setJavaScriptEnabled( true );
			newsdetail.loadDataWithBaseURL("", jdetail, mimeType, encoding, "");
			newsdetail.setWebViewClient( new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					if (url != null && url.startsWith("http://")) {
						view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						return true;
					} else {
						return false;
					}
				}
			} );

			AsyncHttpClient client = new AsyncHttpClient();
			client.setUserAgent(NetworkAPI.getDefaultUserAgent());
			// Both success branches reveal r1, hide the spinner and call showjsondata. The side
			// lists therefore load only after this category response, and a failure closes the
			// screen instead.
			client.get(url_cate + jcateid, null, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					try {
						JSONArray data = response.getJSONArray("data");
						if (data.length() != 0) {

							jsoncate = data.getJSONObject(0);
							drawCate();

							} else {
							tvCate.setText(" - ");
							r1.setVisibility(View.VISIBLE);
							progressBar.setVisibility(View.GONE);
							showjsondata();
						}

					} catch (JSONException e) { e.printStackTrace(); }
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					Toast.makeText(getApplicationContext(), getString(R.string.notload), Toast.LENGTH_SHORT).show();
					finish();
				}
			});

			// org.json returns the text "null" for a JSON null value, so both checks mean there is
			// no stream. The still image from image_url is then shown in vnews instead of the
			// player.
			if (linkvideo == null || linkvideo.equals("null")) {
				imag1.setVisibility(View.INVISIBLE);
				imag2.setVisibility(View.INVISIBLE);
				vnews.setVisibility(View.VISIBLE);

				imageLoader.displayImage(jvideo, vnews, option, animateFirstListener );
				mVideoPlayer.setVisibility(View.INVISIBLE);
			} else {

				// exoPlayer is assigned only here, after the detail response. The home and back
				// handlers, onPause, onStop and onDestroy release it once it is set.
				exoPlayer = new PlayerManager(ctx, linkvideo, ads_url);
				exoPlayer.init(ctx, exoView);

			}


			TextView jsontitle = (TextView) findViewById(R.id.title);
			jtitle = jsonnews.getJSONObject("data").getString("news_title");
			jsontitle.setText(jtitle);

			TextView jsondate = (TextView) findViewById(R.id.datenews);

			jsondate.setText(s_date + " " + s_month + " " + s_year);

			// The view count is parsed as a double and grouped by thousands, so "1234567" shows as
			// 1,234,567. A non-numeric value throws NumberFormatException, which the catch here
			// does not handle.
			double count = Double.parseDouble(jsonnews.getJSONObject("data")
					.getString("news_count"));

			DecimalFormat formatter = new DecimalFormat("#,###,###");
			String userview = formatter.format(count);

			TextView jsoncount = (TextView) findViewById(R.id.count);
			jsoncount.setText(userview);

			// GoogleAnalytics
			String uniqueViewName = jcatename + "/" + jdate1 + "/" + jtitle;
			GoogleAnalytics.getInstance(this).setLocalDispatchPeriod(10);
			Tracker appTracker = MorningApplication.getGaTracker();
			appTracker.setScreenName(uniqueViewName);
			appTracker.send(new HitBuilders.ScreenViewBuilder().build());
			appTracker.enableAdvertisingIdCollection(true);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shows the item's 1-based position in its category. With eight items and the current one at
	 * index 2, the text is "< name 3/8 >". When the item is not found, pos stays 1.
	 */
	private void drawCate(){
		try {
			String name = jsoncate.getString("name");
			JSONArray data = jsoncate.getJSONArray("items");
			int pos = 1;
			int leng = data.length();
			for (int i = 0; i < leng; i++){
				JSONObject v = data.getJSONObject(i);
				if (v.getString("news_id").equalsIgnoreCase(news_id)){
					pos = pos + i;
					break;
				}
			}
			tvCate.setText("< " +name + " " + pos +"/"+ leng + " >");
			r1.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			showjsondata();
		}catch (JSONException e) {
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
		// Handle action bar item clicks here.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// In landscape the player fills its parent and the header, detail and top banner are
		// hidden. In portrait it is restored to 200 dp, which is 400 px at density 2.0.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mVideoPlayerWithAdPlayback.setLayoutParams(new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			header.setVisibility(View.GONE);
			ldetail.setVisibility(View.GONE);
			ads.setVisibility(View.GONE);

		} else {

			DisplayMetrics displaymetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams ) mVideoPlayerWithAdPlayback.getLayoutParams();
			params.width =  ViewGroup.LayoutParams.MATCH_PARENT;
			params.height = (int) ( 200 * displaymetrics.density );
			mVideoPlayerWithAdPlayback.setLayoutParams(params);
			header.setVisibility(View.VISIBLE);
			ldetail.setVisibility(View.VISIBLE);
			ads.setVisibility(View.VISIBLE);

		}
		super.onConfigurationChanged( newConfig );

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

		// Releases the player on each pause. onResume builds it again.
		if (exoPlayer != null) exoPlayer.release();


	}
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (exoPlayer != null) exoPlayer.release();
		// Stops the seek bar polling so no runnable posts to a destroyed screen.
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
	public void onAdError(AdErrorEvent adErrorEvent) {
		Log.e(LOGTAG, "Ad Error: " + adErrorEvent.getError().getMessage());
		// Logs the error and starts the content anyway, so a failed pre-roll does not block the
		// video.
		mVideoPlayer.play();
	}

	@Override
	public void onAdEvent(AdEvent adEvent) {

		Log.i(LOGTAG, "Event: " + adEvent.getType());

		switch (adEvent.getType()) {
			case LOADED:
				// Ads are ready to be played; start ad playback.
				mAdsManager.start();
				// Hides the spinner the play button showed, now that the ad is ready.
				mPlayerProgress.setVisibility(View.GONE);
				break;
			case CONTENT_PAUSE_REQUESTED:
				// An ad is about to play; pause the content.
				mIsAdDisplayed = true;

				mVideoPlayer.pause();
				break;
			case CONTENT_RESUME_REQUESTED:
				// The ad is completed; resume the content.
				mIsAdDisplayed = false;
				mVideoPlayer.play();

				break;
			case ALL_ADS_COMPLETED:
				if (mAdsManager != null) {
					// Destroys and clears the manager once all ads are done. A later requestAds
					// gets a new one through onAdsManagerLoaded.
					mAdsManager.destroy();
					mAdsManager = null;
				}
				break;
			default:
			break;
		}

	}

	private void playSeekBar(){
		seekBarRunnable = new Runnable() {
			@Override
			public void run() {
				int mvPosition = mVideoPlayer.getCurrentPosition();
				mvDuration = mVideoPlayer.getDuration();
				// At 30000 ms of 120000 ms the result is 25.0, so the bar shows 25. While the
				// duration is still 0, 0/0 gives NaN, which Math.round turns into 0.
				progressPoint = (float) mvPosition / mvDuration * 100;
				playerSeekBar.setProgress ( Math.round( progressPoint ));
				Log.i("Progress"," : " + playerSeekBar.getProgress());
				seekBarHandler.postDelayed(this, 1000);
			}
		};
		// Each call replaces seekBarRunnable, and stopSeekBar removes only the runnable currently
		// held there.
		seekBarHandler.postDelayed(seekBarRunnable, 1000);
	}

	private void stopSeekBar() {
		seekBarHandler.removeCallbacks(seekBarRunnable);
	}

	/**
	 * Parses the given text first, then fetches the top list. On success it stores data.stream
	 * from the given text and the response's data array, and parse errors are only printed.
	 */
	private void setLive(String jsonText) {
		try {
			final JSONObject json = new JSONObject(jsonText);
			AsyncHttpClient client = new AsyncHttpClient();
			client.setUserAgent(NetworkAPI.getDefaultUserAgent());
			client.get(urltop, null, new JsonHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
									  JSONObject response) {
					try {
						JSONObject data = json.getJSONObject("data");
						stream = data.getJSONObject("stream");
						data_top = response.getJSONArray("data");
					} catch (JSONException e) {
						e.printStackTrace();
					}


				}

			});
		}catch (JSONException e){
			e.printStackTrace();
		}

	}


}
