// Stand-in for the analytics client SDK's StatTracker: logs calls, sends nothing.
package com.analytics.client.stat;

import android.content.Context;
import android.util.Log;

public class StatTracker {
    private static final String TAG = "StatTracker";

    private static void record(String call) {
        Log.d(TAG, call);
    }

    public static void init(Context context) {
        record("init:" + context.getPackageName());
    }

    public static void onStart(Context context, int pageId) {
        record("onStart:" + pageId);
    }

    public static void onEnd(Context context, int pageId) {
        record("onEnd:" + pageId);
    }

    public static void onShow(Context context, int pageId) {
        record("onShow:" + pageId);
    }

    public static void onEvent(Context context, int eventId, String label) {
        record("onEvent:" + eventId + "," + label);
    }

    public static void logPageStart(Context context, int pageId) {
        record("logPageStart:" + pageId);
    }

    public static void logPageEnd(Context context, int pageId) {
        record("logPageEnd:" + pageId);
    }

    public static void logEvent(Context context, int eventId) {
        record("logEvent:" + eventId);
    }
}
