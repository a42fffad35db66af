/*
 * Checks the splash screen by advancing Robolectric's main looper clock. It opens MainActivity
 * 3000 ms after launch and requests the day's splash image by date. Across a recreate it opens
 * main only once, and it opens nothing after back or after a denied permission.
 */
package com.rallafen.morningnews;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import com.rallafen.morningnews.Activity.MainActivity;
import com.rallafen.morningnews.Activity.splashscreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartupTest extends AppTest {

    @Test
    public void splashLoadsTodaysImageThenOpensMain() throws Exception {
        // Launches with the app's launcher intent, as the home screen would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        long start = SystemClock.uptimeMillis();
        Robolectric.buildActivity(splashscreen.class, launch).setup();

        // Idles until 2900 ms after start, 100 ms short of the delay, so nothing may have started
        // yet.
        ShadowLooper.idleMainLooper(start + 2900 - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        assertNull(nextStarted());
        // The last 100 ms reaches the 3000 ms mark, and MainActivity starts.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // CLEAR_TASK drops the splash from the back stack.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The date parameter is today's date in yyyy-MM-dd form.
        waitForRequest("newsfeed.example/apis2/files/splashscreen.php?os=android&d="
                + new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
    }

    @Test
    public void theSplashOpensMainOnceWhenTurnedAndNotAfterBack() {
        ActivityController<splashscreen> splash = Robolectric.buildActivity(splashscreen.class).setup();
        // Recreating the screen, as a rotation does, must still lead to just one start of main.
        splash.recreate();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(nextStarted());

        splash = Robolectric.buildActivity(splashscreen.class).setup();
        // Back followed by destruction must cancel the pending start.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(nextStarted());
    }

    @Test
    public void aDeniedPermissionEndsTheSplash() {
        // With CAMERA denied, the splash asks for it at runtime.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        splashscreen splash = Robolectric.buildActivity(splashscreen.class).setup().get();
        String[] asked = {Manifest.permission.CAMERA};

        // The runtime permission request shows up as a started activity with this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted().getAction());
        // Answers request code 124 with a denial.
        splash.onRequestPermissionsResult(124, asked, new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals("Permission is Denied", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // Five further seconds pass and still no MainActivity is started.
        assertNull(nextStarted());
    }
}
