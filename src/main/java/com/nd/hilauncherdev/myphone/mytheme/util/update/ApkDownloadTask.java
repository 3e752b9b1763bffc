/*
 * Downloads an APK to ThemeStorage.apkDownloadPath plus the file name, reporting through
 * UpdateChecker's notification, and opens the installer on success. The notification gets -1
 * before the download starts, each percent through onProgress, 100 on success and 101 on failure.
 * The finally block clears UpdateChecker.downloadInProgress in every case, so a later download can
 * start.
 */
package com.nd.hilauncherdev.myphone.mytheme.util.update;

import android.content.Context;

import com.nd.hilauncherdev.common.util.BitmapSizeUtil;
import com.nd.hilauncherdev.myphone.mytheme.domain.ThemeStorage;
import com.nd.hilauncherdev.myphone.mytheme.util.ApkInstaller;

import java.io.File;

/**
 * 后台下载新版本安装包, 在通知栏显示进度, 完成后打开安装界面
 */
final class ApkDownloadTask implements Runnable, BitmapSizeUtil.ProgressListener {
    private final Context context;
    private final String apkUrl;
    private final String fileName;
    private final String version;

    ApkDownloadTask(Context context, String apkUrl, String fileName, String version) {
        // The application context is kept so the task does not hold on to the screen that started
        // it.
        this.context = context.getApplicationContext();
        this.apkUrl = apkUrl;
        this.fileName = fileName;
        this.version = version;
    }

    @Override
    public final void run() {
        UpdateChecker.showUpdateNotification(context, version, -1);
        File apk = new File(ThemeStorage.apkDownloadPath + fileName);
        try {
            if (BitmapSizeUtil.download(apkUrl, apk.getAbsolutePath(), this)) {
                UpdateChecker.showUpdateNotification(context, version, 100);
                ApkInstaller.install(context, apk);
            } else {
                UpdateChecker.showUpdateNotification(context, version, 101);
            }
        } finally {
            UpdateChecker.downloadInProgress = false;
        }
    }

    @Override
    public void onProgress(int percent) {
        UpdateChecker.showUpdateNotification(context, version, percent);
    }
}
