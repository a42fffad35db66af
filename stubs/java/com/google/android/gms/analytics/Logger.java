/*
 * Stand-in for the Google Analytics logger: the level decides whether trackers print their hits.
 */
package com.google.android.gms.analytics;

public class Logger {
    int level = 1;

    public void setLogLevel(int level) {
        this.level = level;
    }
}
