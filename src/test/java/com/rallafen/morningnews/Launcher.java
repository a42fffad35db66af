package com.rallafen.morningnews;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallafen.morningnews.Activity.MainActivity;
import com.rallafen.morningnews.Activity.splashscreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * The start (not part of the test run): mvn -q test -Dtest=Launcher. Android's part is played by
 * Robolectric: the launcher intent starts the splash with MorningApplication as the application,
 * the user grants the permissions asked for, and time passes until the main screen shows. Each
 * screen's texts are printed and its screenshot is written to target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-port-xxhdpi")
public class Launcher extends AppTest {

    @Test
    public void start() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        final splashscreen splash = Robolectric.buildActivity(splashscreen.class, launch).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitForRequest("/apis2/files/splashscreen.php?os=android&d=");
        settle();
        show("splash", splash);

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted()).setup().get();
        waitFor("the home feed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView feed = (RecyclerView) main.findViewById(R.id.recycle);
                return feed != null && feed.getChildCount() > 1;
            }
        });
        settle();
        show("main", main);

        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer);
        drawer.openDrawer(GravityCompat.START, false);
        settle();
        show("drawer", main);
    }

    /** Lets answers and images that are on their way arrive. */
    private static void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    private static void show(String name, Activity activity) throws Exception {
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
        View screen = activity.getWindow().getDecorView();
        printTexts(screen);
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot: " + file);
    }

    /** The texts that are on screen, in layout order. */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText().toString().trim().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
