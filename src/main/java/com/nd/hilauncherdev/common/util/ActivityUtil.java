package com.nd.hilauncherdev.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Activity 启动工具.
 */
public class ActivityUtil {

    /**
     * Starts the activity; when nothing handles the intent (or it is not allowed) this is logged
     * instead of crashing.
     *
     * @return true when the activity was started
     */
    public static boolean startActivitySafely(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.w("ActivityUtil", "no activity for " + intent, e);
        } catch (SecurityException e) {
            Log.w("ActivityUtil", "not allowed to start " + intent, e);
        }
        return false;
    }
}
