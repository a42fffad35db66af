/*
 * Stand-in for Fabric (io.fabric.sdk.android), which no registry here serves: a crash-reporting
 * service is not rebuilt. It only remembers the kits it was started with.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

public class Fabric {
    private static Fabric singleton;
    private final Crashlytics[] kits;

    private Fabric(Crashlytics[] kits) {
        this.kits = kits;
    }

    public static Fabric with(Context context, Crashlytics... kits) {
        singleton = new Fabric(kits);
        Log.i("Fabric", "started with " + kits.length + " kit(s) for " + context.getPackageName());
        return singleton;
    }
}
