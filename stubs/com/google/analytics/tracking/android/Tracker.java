// Stand-in for the Google Analytics v3 SDK's Tracker. The SDK is not served by a registry here and
// its service can't be reached, so a hit is written to the log where the SDK would send it.
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {
    static final String TAG = "GAv3";
    private final Map<String, String> fields = new TreeMap<>();

    /** Keeps the field for this and every later hit. */
    public void set(String key, String value) {
        fields.put(key, value);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> merged = new TreeMap<>(fields);
        merged.putAll(hit);
        Log.i(TAG, merged.toString());
    }
}
