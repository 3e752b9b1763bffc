package com.nd.hilauncherdev.myphone.mytheme.util.update;

import android.content.Context;

import com.nd.hilauncherdev.myphone.mytheme.domain.ThemeStorage;
import com.nd.hilauncherdev.myphone.mytheme.util.ApkInstaller;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载新版本安装包, 在通知栏显示进度, 完成后打开安装界面
 */
final class ApkDownloadTask implements Runnable {
    private final Context context;
    private final String apkUrl;
    private final String fileName;
    private final String version;

    ApkDownloadTask(Context context, String apkUrl, String fileName, String version) {
        this.context = context.getApplicationContext();
        this.apkUrl = apkUrl;
        this.fileName = fileName;
        this.version = version;
    }

    @Override
    public final void run() {
        UpdateChecker.showUpdateNotification(context, version, -1);
        File apk = new File(ThemeStorage.apkDownloadPath + fileName);
        File temp = new File(apk.getAbsolutePath() + ".tmp");
        HttpURLConnection conn = null;
        try {
            File dir = apk.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            conn = (HttpURLConnection) new URL(apkUrl).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            int total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buf = new byte[8192];
                long done = 0;
                int lastPercent = 0;
                int n;
                UpdateChecker.showUpdateNotification(context, version, 0);
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    if (total > 0) {
                        // Progress stays below 100 until the file is complete.
                        int percent = (int) Math.min(99, done * 100 / total);
                        if (percent >= lastPercent + 5) {
                            lastPercent = percent;
                            UpdateChecker.showUpdateNotification(context, version, percent);
                        }
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (apk.exists()) {
                apk.delete();
            }
            if (!temp.renameTo(apk)) {
                throw new IOException("rename failed");
            }
            UpdateChecker.showUpdateNotification(context, version, 100);
            ApkInstaller.install(context, apk);
        } catch (Exception e) {
            e.printStackTrace();
            temp.delete();
            UpdateChecker.showUpdateNotification(context, version, 101);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            UpdateChecker.downloadInProgress = false;
        }
    }
}
