/*
 * Static helpers for a device identifier and today's date string.
 */
package com.nd.hilauncherdev.myphone.mytheme.util;

import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 客户端信息
 */
public final class ClientInfo {

    /**
     * 设备标识 (由机型和系统指纹得到, 同一设备不变)
     */
    public static String getDeviceId() {
        String fingerprint = Build.FINGERPRINT == null ? "" : Build.FINGERPRINT;
        // Model plus the hex hash of the fingerprint; a negative hash prints as eight hex digits.
        return Build.MODEL + "_" + Integer.toHexString(fingerprint.hashCode());
    }

    /**
     * 今天的日期, yyyy-MM-dd
     */
    public static String getTodayDate() {
        // Locale.US keeps the digits ASCII whatever the device locale.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
