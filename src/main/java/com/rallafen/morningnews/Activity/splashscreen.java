/*
 * Shows the splash screen: it lays out the views, asks for runtime permissions, sends an analytics
 * screen view, sets up the shared image loader and, one second later, fades in an image fetched
 * from a URL stamped with the date. Permissions gate the launch. When all seven are already
 * granted, or the user grants them all in onRequestPermissionsResult, getInformation reads device
 * details and calls FadeActivity, which posts the start of MainActivity after SPLASH_MILLIS. A
 * refusal shows a toast and finishes. The launch is posted on launchHandler so that onDestroy can
 * drop it.
 */
package com.rallafen.morningnews.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rallafen.morningnews.R;
import com.rallafen.morningnews.common.logger.Log;
import com.rallafen.morningnews.utils.MorningApplication;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class splashscreen extends AppCompatActivity {

    /**
     * Delay in milliseconds counted from the FadeActivity call, which only happens once
     * permissions are settled, not from onCreate.
     */
    private  static  long SPLASH_MILLIS = 3000; //ตั้งเวลา
    /**
     * Incomplete on purpose: onCreate appends the current yyyy-MM-dd date after "d=", so the
     * requested image URL differs for each calendar day.
     */
    String url = "https://newsfeed.example/apis2/files/splashscreen.php?os=android&d=";
    String splash_url = "";
    String date_now;
    private static AsyncHttpClient client = new AsyncHttpClient();
    RelativeLayout re_bg;
    ImageView imagbg;
    DisplayImageOptions options;
    ImageLoader  imageLoader ;

    String android_id,carrierName,regId ;
    String myVersion ;
    String myDeviceModel ;
    ArrayList ac_mail = new ArrayList() ;
    String email ;
    String versionName ;
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult handles only this code
     * and hands any other to super.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    // Holds the pending launch of MainActivity, so that leaving the splash can cancel it.
    private final Handler launchHandler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splashscreen);

        re_bg = (RelativeLayout)findViewById(R.id.re_bg);
        imagbg = (ImageView) findViewById(R.id.imagbg);

        // Either starts an asynchronous permission request or calls getInformation at once; both
        // only lead to a delayed post, so the rest of onCreate still runs before MainActivity can
        // start.
        CheckPermission();

        final Animation animationFadein = AnimationUtils.loadAnimation(this,R.anim.fadein);


        // The period is in seconds, so queued analytics hits are sent every 10 seconds.
        GoogleAnalytics.getInstance(this).setLocalDispatchPeriod(10);
        Tracker t = MorningApplication.getGaTracker();
        t.setScreenName("Splash");
        t.send(new HitBuilders.ScreenViewBuilder().build());
        t.enableAdvertisingIdCollection(true);

        // เอาวันที่ปัจจุบัน
        Calendar calendar = Calendar.getInstance();
        // Locale.US keeps the digits ASCII whatever the device locale is, so the URL has the same
        // form on every device.
        date_now = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
        splash_url = url+date_now;



        // These become the loader's defaults: disk and memory caching, exact scaling and a 300 ms
        // fade-in for each image.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(300)).build();

        // The disk cache limit is 100 * 1024 * 1024 = 104,857,600 bytes; the weak memory cache
        // lets bitmaps be reclaimed under memory pressure.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(splashscreen.this)
                .defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new WeakMemoryCache())
                .discCacheSize(100 * 1024 * 1024).build();


        // Initialises the process-wide loader; ContentCate later calls
        // ImageLoader.getInstance().displayImage and relies on this setup.
        ImageLoader.getInstance().init(config);
        imageLoader = ImageLoader.getInstance();
        // Passing these options to displayImage replaces the defaults above for the splash image,
        // so it gets no fade displayer and the view is cleared before loading.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).resetViewBeforeLoading(true)
                .build();


        //Splash Loading
        new Handler().postDelayed(new Runnable() {
            public void run() {

                imagbg.startAnimation(animationFadein);

                // The load is asynchronous, so the fade animation may begin before the bitmap
                // arrives.
                imageLoader.displayImage(splash_url, imagbg, options);

            }
        }, 1000);



    }

    /**
     * Waits SPLASH_MILLIS, then starts MainActivity. Every call schedules its own launch; leaving
     * the splash before then cancels it.
     */
    public void FadeActivity()
    {
        launchHandler.postDelayed(new Runnable() {
            @Override
            public void run() {


                Intent intent = new Intent(splashscreen.this, MainActivity.class);
                // CLEAR_TASK with NEW_TASK empties the current task, so Back from MainActivity
                // does not return to the splash.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Suppresses the default transition; overridePendingTransition then supplies the
                // fade-in and fade-out pair.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                overridePendingTransition(R.anim.fadein, R.anim.fade_out);
            }
        }, SPLASH_MILLIS);
    }

    /**
     * Reached only once every requested permission is granted, which READ_PHONE_STATE access
     * needs; it fills the device fields and ends by scheduling the launch.
     */
    private void getInformation() {

        android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        myDeviceModel = Build.MODEL;

        myVersion = Build.VERSION.RELEASE;

        // A fixed string, not read from the installed package.
        versionName = "3.1.22";


        TelephonyManager mTelephonyMgr = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
        carrierName=mTelephonyMgr.getNetworkOperatorName();

        // Uses the app's own logger class imported above, not android.util.Log.
        Log.i("","Operator" +carrierName);

       FadeActivity();


    }

    /**
     * Collects every one of the seven permissions not yet granted and asks for them in a single
     * request. For example, with only CAMERA and RECORD_AUDIO missing, the array holds those two.
     * With none missing it goes straight on to getInformation.
     */
    public void CheckPermission(){
        List<String> permissionsWithoutRationale = new ArrayList<>();

        List<String> listPermissionsNeeded = new ArrayList<>();
        if(!addPermission(listPermissionsNeeded, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionsWithoutRationale.add("WRITE_EXTERNAL_STORAGE");
        }
        if(!addPermission(listPermissionsNeeded, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
            permissionsWithoutRationale.add("ACCESS_COARSE_LOCATION");
        }
        if(!addPermission(listPermissionsNeeded, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            permissionsWithoutRationale.add("ACCESS_FINE_LOCATION");
        }
        if(!addPermission(listPermissionsNeeded, android.Manifest.permission.RECORD_AUDIO)) {
            permissionsWithoutRationale.add("RECORD_AUDIO");
        }
        if(!addPermission(listPermissionsNeeded, android.Manifest.permission.CAMERA)) {
            permissionsWithoutRationale.add("CAMERA");
        }

        if(!addPermission(listPermissionsNeeded, android.Manifest.permission.GET_ACCOUNTS)) {
            permissionsWithoutRationale.add("GET_ACCOUNTS");
        }
        if(!addPermission(listPermissionsNeeded, android.Manifest.permission.READ_PHONE_STATE)) {
            permissionsWithoutRationale.add("READ_PHONE_STATE");
        }
        if (listPermissionsNeeded.size() > 0) {

            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
        }else{
            getInformation();
        }

    }

    /**
     * Adds the permission to the list when it is not granted. Returns false only when it is
     * missing and no rationale should be shown; a granted permission, or one that needs a
     * rationale, returns true.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        int hasPermission = ContextCompat.checkSelfPermission(this, permission);
        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
                return false;
        }
        return true;
    }




    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {
                // Prefills every permission as granted, because the result arrays hold only what
                // was requested; those already granted would otherwise be missing from the map and
                // the lookups below would find null.
                Map<String, Integer> perms = new HashMap<>();
                perms.put(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(android.Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_GRANTED);
                perms.put(android.Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                perms.put(android.Manifest.permission.RECORD_AUDIO,PackageManager.PERMISSION_GRANTED);
                perms.put(android.Manifest.permission.CAMERA,PackageManager.PERMISSION_GRANTED);
                perms.put(android.Manifest.permission.GET_ACCOUNTS,PackageManager.PERMISSION_GRANTED);
                perms.put(android.Manifest.permission.READ_PHONE_STATE,PackageManager.PERMISSION_GRANTED);
                // Fill with results
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                if (perms.get(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && perms.get(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && perms.get(android.Manifest.permission.RECORD_AUDIO ) == PackageManager.PERMISSION_GRANTED
                        && perms.get(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && perms.get(android.Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED
                        && perms.get(android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    // All Permissions Granted
                    getInformation();
                } else {
                    // Permission Denied
                    Toast.makeText(this, "Permission is Denied", Toast.LENGTH_SHORT)
                            .show();
                    // No launch has been scheduled on this path, so closing the splash leaves the
                    // app without starting MainActivity.
                    finish();
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending post on launchHandler, so a launch still waiting in
        // FadeActivity never fires after the activity is gone.
        launchHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_splashscreen, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
