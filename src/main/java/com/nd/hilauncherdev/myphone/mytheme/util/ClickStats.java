/*
 * Reports a click of the given type to HiAnalytics as a "click" event.
 */
package com.nd.hilauncherdev.myphone.mytheme.util;

import android.content.Context;

import com.nd.hilauncherdev.myphone.mytheme.core.HiAnalytics;

/**
 * 点击统计: 按类型上报点击
 */
public final class ClickStats {

    public static void recordClick(Context context, String type) {
        HiAnalytics.submitEvent(context, "click", type);
    }
}
