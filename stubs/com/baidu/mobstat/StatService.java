// Stand-in for the Baidu mobstat SDK: logs and records calls, sends nothing.
package com.baidu.mobstat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.content.Context;
import android.util.Log;

public class StatService {
    private static final String TAG = "StatService";

    /** Every call, as "method:arg1,arg2..." (Context arguments left out), oldest first. */
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Unlike the mobstat SDK's StatService, which queues statistics for upload, each call here
     * only appends to CALLS and writes a Logcat line; a null argument appears as "null".
     */
    private static void record(String method, Object... args) {
        StringBuilder sb = new StringBuilder(method).append(':');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(args[i]);
        }
        CALLS.add(sb.toString());
        Log.d(TAG, sb.toString());
    }

    public static void setAppKey(String appKey) {
        record("setAppKey", appKey);
    }

    public static void setAppChannel(Context context, String channel, boolean saveChannel) {
        record("setAppChannel", channel, saveChannel);
    }

    public static void setSessionTimeOut(int seconds) {
        record("setSessionTimeOut", seconds);
    }

    public static void setOn(Context context, int flags) {
        record("setOn", flags);
    }

    public static void setLogSenderDelayed(int seconds) {
        record("setLogSenderDelayed", seconds);
    }

    public static void setSendLogStrategy(Context context, SendStrategyEnum strategy, int interval) {
        record("setSendLogStrategy", strategy, interval);
    }

    public static void setDebugOn(boolean debug) {
        record("setDebugOn", debug);
    }

    public static void onEvent(Context context, String eventId, String label) {
        record("onEvent", eventId, label);
    }

    public static void onEvent(Context context, String eventId, String label, int acc) {
        record("onEvent", eventId, label, acc);
    }

    public static void onEventStart(Context context, String eventId, String label) {
        record("onEventStart", eventId, label);
    }

    public static void onEventEnd(Context context, String eventId, String label) {
        record("onEventEnd", eventId, label);
    }

    public static void onEventDuration(Context context, String eventId, String label, long duration) {
        record("onEventDuration", eventId, label, duration);
    }

    public static void onPause(Context context) {
        record("onPause", context.getClass().getSimpleName());
    }

    public static void onResume(Context context) {
        record("onResume", context.getClass().getSimpleName());
    }
}
