/*
 * Sets up process-wide services when the app starts: crash reporting, the image loader with its
 * caches, a Thai default locale and an analytics tracker. It also estimates the heap still
 * available and sets the static IS_LOW_DEVICE flag when that estimate is below 3 MB, for other
 * code to read. The static getters return the tracker and analytics instance only after onCreate
 * has run initializeGa, and null before that.
 */
package com.rallafen.morningnews.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDexApplication;

import com.rallafen.morningnews.R;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import io.fabric.sdk.android.Fabric;

import java.util.Locale;

public class MorningApplication extends MultiDexApplication {
    private Locale locale = null;
    private static Tracker mTracker;
    private static GoogleAnalytics mGa;
    /**
     * Defaults to false and is only ever set to true, once, during onCreate.
     */
    public static boolean IS_LOW_DEVICE;

    @Override
    public void onCreate() {
        super.onCreate();

        Fabric.with(this, new Crashlytics());

        initImageLoader(getApplicationContext());

        Configuration config = getBaseContext().getResources().getConfiguration();

        String lang = "th";

        // The configuration is rewritten only when the current language differs from "th", and
        // that same locale also becomes the JVM default for formatting.
        if (!"".equals(lang) && !config.locale.getLanguage().equals(lang)) {
            locale = new Locale(lang);
            Locale.setDefault(locale);
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        }

        initializeGa();

        // The free heap is what the heap may still grow to, less what is in use now.
        long freeMemory = Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory()
                + Runtime.getRuntime().freeMemory();
        // Example: a maximum of 64 MB, a current heap of 62 MB and 0.5 MB free there gives 2.5 MB,
        // which is under 3 MB, so the device is flagged.
        if(freeMemory < 3 * 1024 * 1024)  {// less than 3 MB free heap counts as a low-end device
            IS_LOW_DEVICE = true;
        }
    }

    /**
     * One placeholder drawable stands in while an image loads, for an empty URI and on failure,
     * and loaded images are kept in both the memory cache and the disk cache.
     */
    public static void initImageLoader(Context context) {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.pre_load) // resource or drawable
                .showImageForEmptyUri(R.drawable.pre_load) // resource or drawable
                .showImageOnFail(R.drawable.pre_load) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        // Image loading threads run one step below normal priority.
        config.threadPriority(Thread.NORM_PRIORITY - 1);
        // Keeps one decoded size per URI in memory instead of several scaled copies.
        config.denyCacheImageMultipleSizesInMemory();
        // Names disk cache files by the MD5 hash of the image URI.
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(500 * 1024 * 1024); // 500 MiB
        // LIFO loads the most recently requested images first, such as those just scrolled into
        // view.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.defaultDisplayImageOptions(defaultOptions);

        ImageLoader.getInstance().init(config.build());
    }

    private void initializeGa() {
        mGa = GoogleAnalytics.getInstance(this);
        // Queued hits are sent every 10 seconds.
        mGa.setLocalDispatchPeriod(10);
        mGa.getLogger().setLogLevel(0);
        mTracker = mGa.newTracker("UA-XXXXXXXX-X");
        // Uncaught exceptions are also reported through this tracker.
        mTracker.enableExceptionReporting(true);
    }

    public static Tracker getGaTracker() {
        return mTracker;
    }

    public static GoogleAnalytics getGaInstance() {
        return mGa;
    }
}
