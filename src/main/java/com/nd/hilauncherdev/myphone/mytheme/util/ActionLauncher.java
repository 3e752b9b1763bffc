/*
 * Starts an activity for an action string. intent: URIs are parsed as full intents, strings
 * containing :// become ACTION_VIEW on that Uri, and anything else is used as an action name. It
 * returns false for null or empty input, when no activity resolves, or on any exception.
 */
package com.nd.hilauncherdev.myphone.mytheme.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 打开链接 (http 地址、intent: 地址或自定义动作)
 */
public final class ActionLauncher {

    /**
     * @return 没有应用能打开时返回false
     */
    public static boolean launch(Context context, String actionUrl) {
        if (context == null || TextUtils.isEmpty(actionUrl)) {
            return false;
        }
        try {
            Intent intent;
            if (actionUrl.startsWith("intent:")) {
                intent = Intent.parseUri(actionUrl, Intent.URI_INTENT_SCHEME);
            } else if (actionUrl.contains("://")) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(actionUrl));
            } else {
                // A bare action name, e.g. "action.themeshop.theme.download".
                intent = new Intent(actionUrl);
            }
            // NEW_TASK lets a context that is not an activity, such as the application, start the
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Checking resolution first turns a missing handler into a false result instead of a
            // failed start.
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                return false;
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
