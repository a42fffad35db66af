/*
 * Shows one post's detail screen. The post id arrives in the launching intent as news_id,
 * showjsondata fetches the post as JSON, and showData fills the image, title and HTML body and
 * then reports a screen view to Google Analytics. onCreate also loads three ad WebViews from
 * banner URLs that carry a timestamp for the start of today, and each hands plain http links to an
 * outside app. A failed fetch reveals the reload layout, whose refresh button hides it and fetches
 * again. onStart and onStop start and end an App Indexing view action on the client that onCreate
 * builds.
 */
package com.rallafen.morningnews.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallafen.morningnews.R;
import com.rallafen.morningnews.network.NetworkAPI;
import com.rallafen.morningnews.utils.MorningApplication;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import th.co.fensalia.online.android.mdd.libs.MDDAdView;

public class Gift_detail extends AppCompatActivity {
    // Client used to interact with Google App Indexing.
    private GoogleApiClient mClient;
    /**
     * Deep link and web address of this screen, paired in the view action that onStart starts and
     * onStop ends; the web address has the same m=postdetail&pid= form that MainActivity routes to
     * this activity.
     */
    static final Uri APP_URI = Uri.parse("android-app://com.rallafen.morningnews/ruenglao/activities/657");
    static final Uri WEB_URL = Uri.parse("https://news-app.example/m/main.php?m=postdetail&pid=657");
    /**
     * ads is the sized top banner and ads1 loads the same zone a URL, while ads2 loads zone b;
     * giftdetail renders the post's HTML body.
     */
    WebView ads,giftdetail,ads1,ads2;
    ImageView imggift;
    TextView gifttopic;
    // news ID passed in the intent
    String gift_id = "",url_gift = "https://news-app.example/apis2/?a=pdetail&pid=",result = "";
    //************adsmobile*********
    String urlcate = "", url_ads = "https://news-app.example/apis2/banner.php?zone=a&timestamp=",
    url_ads1 = "https://news-app.example/apis2/banner.php?zone=b&timestamp=";
    //************
    MDDAdView mddAdView;
    WebSettings set1,set2;
    //************
    RelativeLayout reload;
    Button refresh;
    /**
     * Start of today, filled in onCreate and appended as the timestamp to every banner URL.
     */
    Date date;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_detail);

        // Built here but connected only in onStart, so the client already exists when the first
        // onStart runs.
        mClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

        imggift = (ImageView)findViewById(R.id.imggift);
        gifttopic = (TextView)findViewById(R.id.gifttopic);
        giftdetail = (WebView)findViewById(R.id.giftdetail);
        ads1 = (WebView) findViewById(R.id.adsgif1);
        ads2 = (WebView) findViewById(R.id.adsgif2);
        // *******reload when can't load data
        reload = (RelativeLayout)findViewById(R.id.reload);
        refresh = (Button) findViewById(R.id.button7);
        ads = (WebView) findViewById(R.id.webView10);
        mddAdView = (MDDAdView) findViewById(R.id.mddAdView);
        //*************Date to get timestamp*****
        Calendar c = Calendar.getInstance();
        // Formatting today's date and parsing it back drops the time of day: at 15:40 the parsed
        // value is that day's 00:00 in the default time zone, so the banner URLs stay the same all
        // day and change at midnight.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String date_s = df.format(c.getTime());
        DateFormat datef = new SimpleDateFormat("yyyy-MM-dd");
        try
        {
            date = datef.parse(date_s);
        } catch (ParseException ex)
        {
            ex.printStackTrace();
        }
        //************
        WebSettings adsSettings = ads.getSettings();
        //Enable java script for webview
        adsSettings.setJavaScriptEnabled(true);
        // With this cache mode any cached copy is shown before the network is tried; because the
        // URL only changes daily, a cached banner can serve the rest of that day.
        adsSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        //Set background color to transparent
        ads.setBackgroundColor(Color.TRANSPARENT);
        //Show webview
        ads.setVisibility(WebView.VISIBLE);
        //Load advertise url with timestamp
        ads.loadUrl(url_ads + date.getTime() + "&platform=andriod");
        // Width and height come from dimension resources, which getDimension converts to pixels
        // and the cast truncates to int.
        ads.getLayoutParams().width = (int) getResources().getDimension(R.dimen.adsA_width);
        ads.getLayoutParams().height = (int) getResources().getDimension(R.dimen.adsA_height);
        // When an http link in the ad is clicked, open it in an external app
        ads.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && url.startsWith("http://")) {
                    view.getContext().startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                return false;
            }
        });

        set1 = ads1.getSettings();
        set2 = ads2.getSettings();
        set1.setJavaScriptEnabled(true);
        set2.setJavaScriptEnabled(true);
        //Set background color to transparent
        ads1.setBackgroundColor(Color.TRANSPARENT);
        ads2.setBackgroundColor(Color.TRANSPARENT);
        //Load advertise url with timestamp
        ads1.loadUrl(url_ads + date.getTime() + "&platform=andriod");
        // ads1 requests the zone a URL, the same one the top banner loads, with the same link
        // handling.
        ads1.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && url.startsWith("http://")) {
                    view.getContext().startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                return false;
            }
        });
        //Load advertise url with timestamp
        ads2.loadUrl(url_ads1  + date.getTime() + "&platform=andriod");
        ads2.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && url.startsWith("http://")) {
                    view.getContext().startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                return false;
            }
        });
        // imageloader configuration
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisc(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(300)).build();

        // Sets up the shared ImageLoader singleton with a weak-reference memory cache and a disc
        // cache of 100 * 1024 * 1024 = 104,857,600 bytes; showData uses this singleton, so this
        // must run before the first fetch is started.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options)
                .memoryCache(new WeakMemoryCache())
                .discCacheSize(100 * 1024 * 1024).build();

        ImageLoader.getInstance().init(config);
        // Get news ID from the intent
        gift_id = getIntent().getExtras().getString("news_id");
        // gift_id now holds the news_id extra, which MainActivity fills from a link's pid
        // parameter; the launching intent must carry extras or getExtras() returns null and the
        // line above throws.
        Log.i("","++++++++++News_ID+++++++++"+gift_id);
        // Call webservice method
        showjsondata();
        // Refresh button to call webservice again
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fetches again and then hides the reload layout; if this new request fails,
                // onFailure shows the layout again.
                showjsondata();
                reload.setVisibility(View.INVISIBLE);
            }
        });
        ImageButton backbutg1 = (ImageButton) findViewById(R.id.backbutg1);
        backbutg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the screen and replaces the default exit animation with a slide back to
                // the right.
                finish();
                // use overridePendingTransition to animate to transition effect
                overridePendingTransition(R.anim.right_to_center, R.anim.center_to_right);
            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();
        // Connects the client and starts the view action that onStop ends.
        mClient.connect();
        // The same title, web URL and app URI are rebuilt in onStop so that the action ended there
        // matches the one started here.
        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                getString(R.string.morningnews) + getString(R.string.gift),
                WEB_URL,
                APP_URI
        );
        AppIndex.AppIndexApi.start(mClient, viewAction);
    }

    @Override
    public void onStop() {
        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                getString(R.string.morningnews) + getString(R.string.gift),
                WEB_URL,
                APP_URI
        );
        // The view action is ended while the client is still connected; only then is the client
        // disconnected and the superclass stopped.
        AppIndex.AppIndexApi.end(mClient, viewAction);
        mClient.disconnect();
        super.onStop();
    }

    // Get news id from URL
    private String getIdFromUrl(String url)
    {
        return url.replaceFirst(".*/([^/?]+).*", "$1");
    }
    // get data in objects from webservice
    public void showjsondata(){
        // A new client is made for each call; the id is URI-encoded before being appended to
        // url_gift, so an id of 657 gives a query ending in pid=657.
        AsyncHttpClient client = new AsyncHttpClient();
        //Get user-agent from this method
        client.setUserAgent(NetworkAPI.getDefaultUserAgent());
        //request post detail from webservice
        client.get(url_gift+Uri.encode(gift_id),null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                showData(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Any failed request reveals the reload layout with its refresh button.
                reload.setVisibility(View.VISIBLE);
            }
        });

    }
    // display data
    private void showData(JSONObject s) {

        try{

            // All four values come from the response's data object; a missing key throws
            // JSONException and skips the rest of this method, so views filled before it keep
            // their new values and no screen view is sent.
            String userImage = s.getJSONObject("data").getString("image_url");
            ImageLoader imageLoader = ImageLoader.getInstance();
            // The pre_load drawable is shown while loading, for an empty URI and on failure, and
            // the view is reset first so the previous image does not stay visible.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .resetViewBeforeLoading(true)
                    .showImageForEmptyUri(R.drawable.pre_load)
                    .showImageOnFail(R.drawable.pre_load)
                    .showImageOnLoading(R.drawable.pre_load)
                    .build();
            imageLoader.displayImage(userImage,imggift,options);

            String posttopic = s.getJSONObject("data").getString("post_name");
            gifttopic.setText(posttopic);

            String postcontent = s.getJSONObject("data").getString("post_content");

            giftdetail.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            // The HTML string is loaded as UTF-8 text/html with empty base and history URLs.
            giftdetail.loadDataWithBaseURL("", postcontent, "text/html", "UTF-8", "");

            String date = s.getJSONObject("data").getString("post_strdate");
            //*************Google Analytics*****
            String date_url = getString(R.string.gift) + "/" + date + "/" + posttopic;
            // Get tracker, set screen name and send the screen view event.
            GoogleAnalytics.getInstance(this).setLocalDispatchPeriod(10);
            // The screen name built above is the gift string, the post date and the title joined
            // by slashes, and the hit goes through the application-wide tracker.
            Tracker mTracker = MorningApplication.getGaTracker();
            mTracker.setScreenName(date_url);
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
            mTracker.enableAdvertisingIdCollection(true);
            //*************

        } catch(JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_gift_detail, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without any further action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
