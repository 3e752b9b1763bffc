package com.nd.hilauncherdev.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * 网络、版本与机型信息.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** versionName of this app, "" when unknown. */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** versionCode of this app, 0 when unknown. */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Whether newName is a later version than curName, comparing the dotted parts as numbers
     * ("1.10" > "1.9"; a missing part counts as 0; non-digits in a part are ignored).
     */
    public static boolean isNewerVersion(String newName, String curName) {
        if (newName == null || newName.trim().length() == 0) {
            return false;
        }
        if (curName == null) {
            curName = "";
        }
        String[] newParts = newName.trim().split("\\.");
        String[] curParts = curName.trim().split("\\.");
        for (int i = 0; i < Math.max(newParts.length, curParts.length); i++) {
            long newNumber = i < newParts.length ? number(newParts[i]) : 0;
            long curNumber = i < curParts.length ? number(curParts[i]) : 0;
            if (newNumber != curNumber) {
                return newNumber > curNumber;
            }
        }
        return false;
    }

    private static long number(String part) {
        String digits = part.replaceAll("[^0-9]", "");
        if (digits.length() == 0) {
            return 0;
        }
        try {
            return Long.parseLong(digits);
        } catch (NumberFormatException e) {
            return Long.MAX_VALUE;
        }
    }

    public static String getDeviceModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    /**
     * Whether the home screen of this model keeps the wallpaper fixed (no scrolling). No such
     * model is known to this build, so every device scrolls.
     */
    public static boolean isFixedWallpaperDevice() {
        return false;
    }

    /** Whether this model's home screen has a single page. None is known to this build. */
    public static boolean isSingleScreenDevice() {
        return false;
    }
}
