package com.rallafen.morningnews.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.rallafen.morningnews.R;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Shows the activities page in a WebView. The page URL carries a once-a-day timestamp.
 */
public class Joinnews extends AppCompatActivity {
    // Client used to interact with Google App Indexing.
    private GoogleApiClient mClient;
    static final Uri APP_URI = Uri.parse("android-app://com.rallafen.morningnews/ruenglao/activity");
    static final Uri WEB_URL = Uri.parse("https://news-app.example/m/main.php?m=activities");
    String url = "https://news-app.example/apis2/webactivities.php?d=1&time=",urlfun = "";
    WebView webfun;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_joinnews);
        mClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

// Get a Date object of the current time later used as a timestamp
        Calendar c = Calendar.getInstance();
// Setup SimpleDateFormat to get only the current day formatted as "yyyy-MM-dd"
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
// Use the formatter to get the current formatted text for date (today)
        String date_s = df.format(c.getTime());
// Parse the day string back so the timestamp points at the start of today
        DateFormat datef = new SimpleDateFormat("yyyy-MM-dd");

// Try to parse the string, will successfully do so as it is already formatted correctly
        try
        {
            // The result is local midnight, so urlfun is url plus epoch milliseconds that stay the
            // same all day. If parsing throws, urlfun stays "" and that empty URL is loaded.
            Date date = datef.parse(date_s);
            System.out.println("Today is " + date.getTime());
            urlfun = url+date.getTime();
            Log.i("","" +urlfun);
        } catch (ParseException ex)
        {
            ex.printStackTrace();
        }

        final ProgressBar pb = (ProgressBar) findViewById(R.id.progressBar1);
        webfun = (WebView) findViewById(R.id.webfun);
        WebSettings setfun = webfun.getSettings();
        setfun.setJavaScriptEnabled(true);
        setfun.setBuiltInZoomControls(false);
        setfun.setLoadsImagesAutomatically(true);
        // The loaded page may read local files and use WebView database storage.
        setfun.setAllowFileAccess(true);
        setfun.setDatabaseEnabled(true);

        // Hardware layers are used from KitKat on, and software rendering on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            webfun.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        else
            webfun.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        webfun.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // The progress bar is hidden after the first finished page and is never shown
                // again for later navigations.
                pb.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            // Web links are loaded in this WebView. Any other scheme (mail, phone, app store) is
            // handed to the app that opens it.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                view.loadUrl(url);
                return false;
            }
        });

        webfun.setWebChromeClient(new WebChromeClient());

        webfun.loadUrl(urlfun);
        ImageButton backbutj = (ImageButton) findViewById(R.id.backbutj);
        backbutj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // use overridePendingTransition to animate to transition effect
                overridePendingTransition(R.anim.right_to_center, R.anim.center_to_right);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The client is connected and the view started here; onStop ends the same action.
        mClient.connect();
        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                getString(R.string.morningnews) + getString(R.string.join),
                WEB_URL,
                APP_URI
        );
        AppIndex.AppIndexApi.start(mClient, viewAction);
    }

    @Override
    public void onStop() {
        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                getString(R.string.morningnews) + getString(R.string.join),
                WEB_URL,
                APP_URI
        );
        AppIndex.AppIndexApi.end(mClient, viewAction);
        mClient.disconnect();
        super.onStop();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_joinnews, menu);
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
}
