/*
 * Wraps the client_config SharedPreferences file with typed getters and setters for a stored
 * device id, a version number and an APK URL. Missing values read as "" or 0, and each setter
 * commits synchronously. Every instance opens the same file, so separate instances see the same
 * values.
 */
package com.nd.hilauncherdev.myphone.mytheme.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 客户端配置 (版本号、apk地址、已上报的设备标识)
 */
public final class ClientConfig {

    static final String PREFS_NAME = "client_config";
    static final String KEY_APK_URL = "apk_url";

    private final SharedPreferences prefs;

    public ClientConfig(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getStoredId() {
        return prefs.getString("device_id", "");
    }

    public void setStoredId(String id) {
        prefs.edit().putString("device_id", id).commit();
    }

    public int getVersion() {
        return prefs.getInt("version", 0);
    }

    public void setVersion(int version) {
        prefs.edit().putInt("version", version).commit();
    }

    public String getApkUrl() {
        return prefs.getString(KEY_APK_URL, "");
    }

    public void setApkUrl(String url) {
        prefs.edit().putString(KEY_APK_URL, url).commit();
    }
}
