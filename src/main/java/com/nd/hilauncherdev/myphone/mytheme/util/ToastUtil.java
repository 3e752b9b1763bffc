/*
 * Shows a short toast of a string resource, doing nothing for a null context.
 */
package com.nd.hilauncherdev.myphone.mytheme.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具
 */
public final class ToastUtil {

    public static void showToast(Context context, int resId) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
