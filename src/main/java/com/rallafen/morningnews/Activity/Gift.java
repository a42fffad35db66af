/*
 * Shows a list built from the server's activity feed, with a banner WebView above it and an
 * analytics screen view sent on open. showjsondata fetches the feed asynchronously and showData
 * gives the first element of its "data" array to a ContentGift adapter on the ListView. A failed
 * request reveals the reload panel, whose button fetches again and hides the panel.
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
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.rallafen.morningnews.ContentAdapter.ContentGift;
import com.rallafen.morningnews.R;
import com.rallafen.morningnews.network.NetworkAPI;
import com.rallafen.morningnews.utils.MorningApplication;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.Calendar;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import th.co.fensalia.online.android.mdd.libs.MDDAdView;

public class Gift extends AppCompatActivity {

    Button refresh;
    ListView mlistview;
    RelativeLayout reload;
    /**
     * Feed endpoint read by showjsondata; its reply must hold a "data" array whose first element
     * showData uses.
     */
    String urlgift = "https://api.example/apis2/?a=activity";
    WebView ads;

    String result ="";
    String url_ads ="https://api.example/apis2/banner.php?zone=a&timestamp=";
    MDDAdView mddAdView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift);


        mlistview = (ListView) findViewById(R.id.listgift);
        refresh = (Button) findViewById(R.id.button6);
        reload = (RelativeLayout) findViewById(R.id.reload);

        ads = (WebView) findViewById(R.id.webView9);

        mddAdView = (MDDAdView) findViewById(R.id.mddAdView);

        WebSettings webSettings = ads.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Cache is tried first. The URL carries today's local midnight, so a cached banner is
        // reused within a day and fetched again on a new day.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        ads.setBackgroundColor(Color.TRANSPARENT);
        ads.setVisibility(View.VISIBLE);
        // Clearing hour, minute, second and millisecond gives today's local midnight, so the
        // banner URL stays the same all day.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        ads.loadUrl(url_ads+today.getTimeInMillis()+"&platform=andriod");
        ads.getLayoutParams().width = (int)this.getResources().getDimension(R.dimen.adsA_width);
        ads.getLayoutParams().height = (int)this.getResources().getDimension(R.dimen.adsA_height);
        ads.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(url != null && url.startsWith("http://")) {
                    view.getContext().startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                } else
                    return false; //Allow WebView to load url
            }
        });


        // The first fetch starts as soon as the views are wired; the result arrives later on the
        // handler.
        showjsondata();

        refresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starts a new fetch and hides the panel at once; if that fetch fails too,
                // onFailure shows it again.
                showjsondata();
                reload.setVisibility(View.INVISIBLE);

            }
        });
        ImageButton back = (ImageButton) findViewById(R.id.backbutg);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.right_to_center, R.anim.center_to_right);
            }

        });
        // Sends one screen view named by the gift string resource, then enables advertising ID
        // collection on the same tracker.
        String sc = getString(R.string.gift);
        Tracker mTracker = MorningApplication.getGaTracker();
        mTracker.setScreenName(sc);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        mTracker.enableAdvertisingIdCollection(true);


    }

    public void showjsondata() {

        AsyncHttpClient client = new AsyncHttpClient();
        client.setUserAgent(NetworkAPI.getDefaultUserAgent());
        client.get(urlgift, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                    showData(response);
            }

            // Only this JSON-error failure variant is handled here, and it just reveals the reload
            // panel.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                reload.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Builds a new adapter each time, so a refresh replaces the list contents rather than adding
     * to them.
     */
    private void showData(JSONObject result) {
        try {

            // Only the first element of "data" is used; an empty array or a missing key throws,
            // which is logged and leaves the list unchanged.
            JSONObject json = result.getJSONArray("data").getJSONObject(0);

            Log.i("", "+++++++++++JSONDATA++++++++++++" + json);

            // The adapter also receives the ListView itself along with the JSON object.
            ContentGift adapter = new ContentGift(Gift.this, json, mlistview);
            mlistview.setAdapter(adapter);



        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_gift, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item is consumed without any action; other items fall through to the
        // default handling.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }




}
