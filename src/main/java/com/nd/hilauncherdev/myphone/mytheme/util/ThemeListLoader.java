/*
 * Loads the items of one type into a ThemePack, with the type URL-encoded into the query.
 * ThemeLoader.request sets the pack's status, and on failure the pack comes back empty, never
 * null.
 */
package com.nd.hilauncherdev.myphone.mytheme.util;

import android.content.Context;

import com.nd.hilauncherdev.myphone.mytheme.data.ThemePack;
import com.nd.hilauncherdev.myphone.mytheme.net.HttpHelper;

import org.json.JSONObject;

/**
 * 闪屏 (type 7) / 横幅 (type 1) 项的加载 (在后台线程调用)
 */
public final class ThemeListLoader {

    /**
     * @return 不为null; 失败时 items 为空, 状态为错误
     */
    public static ThemePack load(Context context, String type) {
        ThemePack pack = new ThemePack();
        JSONObject json = ThemeLoader.request(ThemeLoader.SERVICE_URL + "7006/?type=" + HttpHelper.encode(type, "UTF-8"),
                pack.getStatus());
        if (json != null) {
            pack.items.addAll(ThemeLoader.parseWallpapers(json.optJSONArray("items")));
        }
        return pack;
    }
}
