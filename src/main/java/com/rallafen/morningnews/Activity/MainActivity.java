/*
 * Hosts the app's main screen, with a toolbar, a navigation drawer and a tabbed pager fragment.
 * Start-up work subscribes to the news push topic, initialises Facebook app events and sends the
 * installed version name to the server. If the server answers that an update is needed, a dialog
 * appears whose OK button, back key and cancel each end the process. onNewIntent turns VIEW links
 * into the detail screens, both for the launch intent on a fresh start and for intents that arrive
 * later. selectTab and getVisibleFragment let callers move the pager to a given page.
 */
package com.rallafen.morningnews.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.rallafen.morningnews.Fragment.SlidingTabsColorsFragment;
import com.rallafen.morningnews.NavigationDrawer.DrawerCallbacks;
import com.rallafen.morningnews.NavigationDrawer.Nav_DrawerFragment;
import com.rallafen.morningnews.R;
import com.rallafen.morningnews.common.logger.Log;
import com.rallafen.morningnews.network.NetworkAPI;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.messaging.FirebaseMessaging;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import it.neokree.materialtabs.MaterialTab;
import it.neokree.materialtabs.MaterialTabListener;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements DrawerCallbacks,MaterialTabListener{
    public static final String TAG = MainActivity.class.getSimpleName();
    static final Uri APP_URI = Uri.parse("android-app://com.rallafen.morningnews/ruenglao/main");
    static final Uri WEB_URL = Uri.parse("https://news-app.example/m/main.php");
    // Client used to interact with Google App Indexing.
    private GoogleApiClient mClient;

    private Toolbar mToolbar;
    private Nav_DrawerFragment mNavigationNavDrawerFragment;
    DrawerLayout drawerLayout;
    ActionBarDrawerToggle actionBarDrawerToggle;
    SharedPreferences prefToken;
    //check Update
    String version, url_checkupdate = "https://news-app.example/apis2/?a=check_update";
    // Double click to exit
    private Boolean exit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //---------------- push ----------------
        FirebaseMessaging.getInstance().subscribeToTopic("news");
        //-------------------------------------------
        FacebookSdk.sdkInitialize(getApplicationContext());
        // Runs after sdkInitialize on the line above, because the Facebook SDK has to be
        // initialised before app activation is logged.
        AppEventsLogger.activateApp(this);
        //--------------Get Package Version---------------
        try
        {
            // The versionName from the manifest is what the server compares; if the package lookup
            // throws, no update check is made.
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pinfo.versionName;
            Log.d("Version", "AppVersion : "+version);
            // Starts the asynchronous check; any dialog appears later from its callback, while
            // onCreate carries on.
            checkupdate(version);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        mClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
        mToolbar = (Toolbar)findViewById(R.id.toolbar_actionbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);

        // The toolbar becomes the action bar, with the title hidden and the home button enabled
        // for the drawer.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        drawerLayout.setDrawerListener(actionBarDrawerToggle);
        // Passing the launch intent through the same routing lets a link open its detail screen on
        // a cold start as well as when the activity is already running. A recreated activity has
        // already routed its launch intent, so it does not open the screen again.
        if (savedInstanceState == null)
            onNewIntent(getIntent());
        // Only a fresh start adds the tab fragment; after recreation the fragment manager restores
        // the one already added, so this check avoids building a second copy.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.sample_content_fragment, new SlidingTabsColorsFragment());
            fragmentTransaction.commit();
        }
        // The listener reads the action but returns false, so touches still reach the toolbar's
        // normal handling.
        mToolbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent me) {
                me.getAction();
                return false;
            }
        });
        // The drawer fragment is looked up through the platform fragment manager, not the support
        // one that holds the tabs, and setup links it to the drawer layout and toolbar.
        mNavigationNavDrawerFragment = (Nav_DrawerFragment)
                getFragmentManager().findFragmentById(R.id.fragment_drawer);
        mNavigationNavDrawerFragment.setup(R.id.fragment_drawer, (DrawerLayout) findViewById(R.id.drawer),mToolbar);

    }
    @Override
    public void onTabSelected(MaterialTab materialTab) {

    }

    @Override
    public void onTabReselected(MaterialTab materialTab) {

    }

    @Override
    public void onTabUnselected(MaterialTab materialTab) {

    }

    /**
     * Posts platform=android and version=<versionName> as form parameters. Only a data value
     * exactly equal to Please Update shows the dialog; any other value does nothing, and a missing
     * data key is caught and printed.
     */
    public void checkupdate(final String appversion){
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("platform", "android");
        params.put("version", appversion);
        //Get default user-agent by this method
        client.setUserAgent(NetworkAPI.getDefaultUserAgent());
        client.post(url_checkupdate,params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    if(response.getString("data").equals("Please Update")){

                        AlertDialog.Builder alertDialog;
                        // From Lollipop (API 21) on, the dialog uses the light Material alert
                        // theme; older versions get the default dialog theme.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            alertDialog = new AlertDialog.Builder(MainActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
                        } else {
                            alertDialog = new AlertDialog.Builder(MainActivity.this);
                        }
                        alertDialog.setTitle("New Update");

                        alertDialog.setMessage(R.string.update);
                        alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens the app's store listing and then ends the process with
                                // System.exit(0).
                                Intent i = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=com.rallafen.morningnews"));
                                MainActivity.this.startActivity(i);
                                System.exit(0);
                                finish();
                            }
                        });
                        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                // Returning true consumes every key event; only the back key also
                                // ends the process.
                                if (keyCode == KeyEvent.KEYCODE_BACK)
                                {
                                    System.exit(0);
                                    finish();
                                }
                                return true;
                            }
                        });
                        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog)
                            {
                                // Cancelling the dialog ends the process as well.
                                System.exit(0);
                                finish();
                            }
                        });
                        alertDialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                  JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);

                // A failed check is only logged, and the app carries on as normal.
                Log.d("Error", "Failure"+errorResponse);
            }
        });
    }
    /**
     * Routes VIEW intents that carry data by the link's m query parameter: newsdetail opens
     * NewsDetail with the nid value, postdetail opens Gift_detail with the pid value, and
     * activities opens Joinnews. Both ids travel in the news_id extra.
     */
    @Override
    public void onNewIntent(Intent intent) {
        String action = intent.getAction();
        String data = intent.getDataString();
        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            try {
                Uri linkUrl = Uri.parse(data);
                String type = linkUrl.getQueryParameter("m");
                // A link with no m parameter leaves type null, so this call throws; the catch
                // below logs it and nothing is opened.
                if(type.equalsIgnoreCase("newsdetail"))
                {
                    String news_id = linkUrl.getQueryParameter("nid");
                    //call new intent newsdetail
                    Intent i = new Intent(this, NewsDetail.class);
                    i.putExtra("news_id", news_id);
                    startActivity(i);
                }
                // This test is a separate if, so the else-if below is only reached when the type
                // is not postdetail; a newsdetail link is tested against both and matches neither.
                if(type.equalsIgnoreCase("postdetail"))
                {
                    String news_id = linkUrl.getQueryParameter("pid");
                    //call new intent gift detail
                    Intent i = new Intent(this, Gift_detail.class);
                    i.putExtra("news_id", news_id);
                    startActivity(i);
                }
                else if(type.equalsIgnoreCase("activities"))
                {
                    //call new intent activities
                    Intent i = new Intent(this, Joinnews.class);
                    startActivity(i);
                }

            } catch(Exception ex){ Log.d("","Error"+ex); }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
      return super.onOptionsItemSelected(item);
    }

    /**
     * The first press shows a toast and sets exit for 3 * 1000 = 3000 ms, after which the posted
     * Runnable clears it; a second press inside that window ends the process.
     */
    @Override
    public void onBackPressed() {
        if(exit) {
            System.exit(0);
            finish();
        } else {
            Toast.makeText(this, "Press Back again to Exit.",
                    Toast.LENGTH_SHORT).show();
            exit = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exit = false;
                }
            }, 3 * 1000);
        }
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
    }
    /**
     * Moves the tabs' ViewPager to page i with smooth scrolling, and does nothing when no visible
     * fragment is found; the first visible fragment is cast to SlidingTabsColorsFragment, so it
     * has to be the tab fragment.
     */
    public void selectTab(int i){
        System.out.print(i);
        Log.d("position::", "" + i);
        // Switch the visible tab page to the clicked position
        SlidingTabsColorsFragment fragment = (SlidingTabsColorsFragment) getVisibleFragment();
        if (fragment != null) {
            System.out.print(fragment);
            fragment.mViewPager.setCurrentItem(i,true);
        }
    }
    /**
     * Returns the first non-null visible fragment in the support fragment manager's list order, or
     * null when none is visible.
     */
    public Fragment getVisibleFragment(){
        FragmentManager fragmentManager = MainActivity.this.getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        for(Fragment fragment : fragments){
            if(fragment != null && fragment.isVisible())
                return fragment;
        }
        return null;
    }
}
