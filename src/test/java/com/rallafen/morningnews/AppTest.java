package com.rallafen.morningnews;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import morningnews.standin.StandInServer;

import com.google.firebase.provider.FirebaseInitProvider;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What every screen test shares: the stand-in server, the host's part that Robolectric skips
 * (Firebase's init provider, the permissions a user grants), and waiting for network answers.
 */
@RunWith(StandInRunner.class)
public abstract class AppTest {
    protected Application app;

    @Before
    public void host() throws Exception {
        server().reset();
        app = RuntimeEnvironment.getApplication();
        // The image loader is a singleton that outlives a test: start each one with empty caches.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().clearDiskCache();
        }
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.rallafen.morningnews.firebaseinitprovider");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * A test ends only once every request that its screens started has been answered and the answer
     * has run on the main looper; otherwise it would run inside the next test's setup. The quiet state
     * must be seen on two polls in a row, since a request just handed to a pool thread is not yet inside.
     */
    @After
    public void answered() throws Exception {
        final int[] quietPolls = {0};
        waitFor("every request to be answered", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                boolean quiet = !requestRunning() && shadowOf(Looper.getMainLooper()).isIdle();
                quietPolls[0] = quiet ? quietPolls[0] + 1 : 0;
                return quietPolls[0] > 1;
            }
        });
    }

    /** Whether a thread is inside a loopj request or an image load, whose answers post to the main looper. */
    private static boolean requestRunning() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                String name = frame.getClassName();
                if (name.equals("com.loopj.android.http.AsyncHttpRequest")
                        || name.startsWith("com.nostra13.universalimageloader.core.LoadAndDisplayImageTask")
                        || name.startsWith("com.nostra13.universalimageloader.core.ImageLoaderEngine")) return true;
            }
        }
        return false;
    }

    protected static StandInServer server() throws Exception {
        return StandInServer.start();
    }

    /** Runs the main looper until the condition holds; answers arrive on other threads. */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /** Waits until a list shows rows. */
    protected static void waitForRows(final ViewGroup list) throws Exception {
        waitFor("rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() > 0;
            }
        });
    }

    /** Waits until the stand-in has seen a request containing the text. */
    protected static void waitForRequest(final String part) throws Exception {
        waitFor("a request with " + part, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return requested(part);
            }
        });
    }

    protected static boolean requested(String part) throws Exception {
        synchronized (server().requests) {
            for (String request : server().requests) {
                if (request.contains(part)) return true;
            }
        }
        return false;
    }

    /** A news section as the servers send it: a name and that many news items. */
    protected static JSONObject section(String name, int items) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = 1; i <= items; i++) {
            list.put(new JSONObject().put("news_id", "" + i).put("news_title", name + " story " + i)
                    .put("category_name", name).put("category_color", "E53935").put("news_strdate", "Jan 05 2017")
                    .put("news_count", "1").put("image_url", ""));
        }
        return new JSONObject().put("name", name).put("items", list);
    }

    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** The texts of the visible TextViews under a view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
