/*
 * Stores the latest available update, namely its download URL, version name, version code and
 * text, in the update_config preferences so it can be shown again later. getInstance keeps one
 * instance and rebuilds it when a different application context is passed. save writes all four
 * values in one commit; the getters return "" or 0 when nothing was saved.
 */
package com.nd.hilauncherdev.myphone.mytheme.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 最近一次可用更新的信息 (通知栏重新打开更新框时使用)
 */
public final class UpdateConfig {

    private static UpdateConfig instance;

    private final Context appContext;
    private final SharedPreferences prefs;

    private UpdateConfig(Context context) {
        appContext = context.getApplicationContext();
        prefs = appContext.getSharedPreferences("update_config", Context.MODE_PRIVATE);
    }

    public static synchronized UpdateConfig getInstance(Context context) {
        // A new application (process) gets a fresh instance.
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new UpdateConfig(context);
        }
        return instance;
    }

    /**
     * 保存更新信息
     */
    public void save(String downloadUrl, String versionName, int versionCode, String content) {
        // One editor and one commit write the four values together, so a reader does not see them
        // half updated.
        prefs.edit().putString("download_url", downloadUrl).putString("version_name", versionName)
                .putInt("version_code", versionCode).putString("content", content).commit();
    }

    public String getDownloadUrl() {
        return prefs.getString("download_url", "");
    }

    public String getVersionName() {
        return prefs.getString("version_name", "");
    }

    public int getVersionCode() {
        return prefs.getInt("version_code", 0);
    }

    public String getUpdateContent() {
        return prefs.getString("content", "");
    }
}
