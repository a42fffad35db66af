/*
 * Stand-in for the Google Analytics tracker: each hit is merged with the tracker's fields and
 * logged under the tag "GA".
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final Map<String, String> fields = new HashMap<>();
    private final Logger logger;

    Tracker(String trackingId, Logger logger) {
        this.logger = logger;
        fields.put("&tid", trackingId);
    }

    public void setScreenName(String screenName) {
        fields.put("&cd", screenName);
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        fields.put("&ate", enabled ? "1" : "0");
    }

    public void enableExceptionReporting(boolean enabled) {
        fields.put("&exr", enabled ? "1" : "0");
    }

    public void send(Map<String, String> hit) {
        Map<String, String> merged = new HashMap<>(fields);
        merged.putAll(hit);
        if (logger.level >= 0) {
            Log.i("GA", merged.toString());
        }
    }
}
