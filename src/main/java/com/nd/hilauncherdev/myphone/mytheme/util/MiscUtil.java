/*
 * Static helpers for the theme screens. They turn the active network into an integer code, check
 * external storage, show one reused toast, hide the soft keyboard, and build hint views and
 * non-cancelable progress dialogs. The toast and the SD card path are public mutable static
 * fields, so a caller that reassigns sdCardPath changes what isSdCardAvailable checks, and every
 * showToast call shares one toast.
 */
package com.nd.hilauncherdev.myphone.mytheme.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.dy2088.R;
import com.nd.hilauncherdev.framework.ViewFactory;

import java.io.File;

public final class MiscUtil {

    /**
     * isSdCardAvailable checks this path for existence along with the mounted state, so
     * reassigning it moves that check.
     */
    public static String sdCardPath = "/mnt/sdcard/";

    /**
     * Created lazily with the context of the first showToast call and reused after that; later
     * calls only swap its text, so a quick run of messages replaces the text instead of queuing
     * separate toasts.
     */
    public static Toast toast;

    /**
     * 网络类型代码：0 未知，10 WIFI，11 无可用网络，其余按移动网络子类型区分
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service the result is 0, the same as an unrecognized connection.
        if (connectivityManager == null) {
            return 0;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network, or one not yet connected, gives 11.
        if (networkInfo == null || !networkInfo.isConnected()) {
            return 11;
        }
        String networkTypeName = networkInfo.getTypeName();
        // Only exact upper-case or lower-case names match, so a mixed-case name such as "Wifi"
        // falls through to 0.
        if ("WIFI".equals(networkTypeName) || "wifi".equals(networkTypeName)) {
            return 10;
        } else if ("MOBILE".equals(networkTypeName) || "mobile".equals(networkTypeName)) {
            // The mobile subtype picks the code, e.g. LTE returns 9 and HSDPA returns 6; a subtype
            // not listed here leaves the switch and ends at return 0.
            int networkType = networkInfo.getSubtype();
            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    return 2;

                case TelephonyManager.NETWORK_TYPE_EDGE:
                    return 1;

                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    return 6;

                case TelephonyManager.NETWORK_TYPE_CDMA:
                    return 3;

                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    return 7;

                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return 4;

                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return 8;

                case TelephonyManager.NETWORK_TYPE_LTE:
                    return 9;
            }
        }
        return 0;
    }

    /**
     * SD卡不存在时的提示VIEW
     */
    public static View createSdNotExistView(Context context, View container) {
        return ViewFactory.createHintView(context, container, R.string.myphone_sd_isnot_exsit_title,
                R.string.myphone_sd_isnot_exsit_text);
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    public static void showToast(Context context, String text) {
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            // The existing toast keeps the context and duration it was created with; only its text
            // changes.
            toast.setText(text);
        }

        toast.show();
    }


    public static void hideSoftInput(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flag 0 hides the keyboard however it was opened; the view's window token is used, so
            // the view should be attached to a window.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isSdCardAvailable() {
        boolean isMounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        boolean sdCardPathExists = new File(sdCardPath).exists();
        // Both must hold: the storage state reports mounted and the fixed sdCardPath exists.
        return isMounted && sdCardPathExists;
    }

    public static ProgressDialog createProgressDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        // Back cannot dismiss it, so the caller must dismiss it itself.
        dialog.setCancelable(false);
        return dialog;
    }

}
