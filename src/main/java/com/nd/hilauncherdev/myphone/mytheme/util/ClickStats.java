package com.nd.hilauncherdev.myphone.mytheme.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.hilauncherdev.myphone.mytheme.core.HiAnalytics;

/**
 * 点击统计: 按类型累计点击次数并上报
 */
public final class ClickStats {

    public static void recordClick(Context context, String type) {
        SharedPreferences prefs = context.getSharedPreferences("click_stats", Context.MODE_PRIVATE);
        prefs.edit().putInt(type, prefs.getInt(type, 0) + 1).commit();
        HiAnalytics.submitEvent(context, "click", type);
    }
}
