package com.rallafen.morningnews.common.logger;

/**
 * The app's log front: d and i go to android.util.Log. A null message is logged as "null" instead
 * of throwing.
 */
public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.println(android.util.Log.DEBUG, tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        android.util.Log.println(android.util.Log.INFO, tag, String.valueOf(msg));
    }
}
