/*
 * Hands an APK file to whatever activity views the package-archive MIME type, so the system
 * installer opens for it.
 */
package com.nd.hilauncherdev.myphone.mytheme.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 打开系统安装界面
 */
public final class ApkInstaller {

    public static void install(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // Needed because the context may be the application context, and starting an activity from
        // a non-Activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure, such as no matching activity, is printed and swallowed, so callers get
            // no signal that nothing opened.
            e.printStackTrace();
        }
    }
}
