/*
 * Stand-in for Firebase Analytics (com.google.firebase.analytics), which no registry here serves. An analytics
 * service is not rebuilt: each event is written to the log (tag FirebaseAnalytics) with its name and bundle.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Only logs here; Firebase Analytics records the event for upload.
     */
    public void logEvent(String name, Bundle params) {
        Log.i(TAG, "logEvent: " + name + " " + params);
    }
}
