/*
 * Loads one page of popular wallpapers with a fixed size of 16, parsing items with ThemeLoader and
 * copying "lastPage"; on a failed request the result carries only the status set by
 * ThemeLoader.request.
 */
package com.nd.hilauncherdev.myphone.mytheme.util;

import android.app.Activity;

import com.nd.hilauncherdev.myphone.mytheme.model.ThemePageResult;

import org.json.JSONObject;

/**
 * 热门壁纸的加载 (在后台线程调用)
 */
public final class ThemeDataLoader {

    /** 每页条数 */
    private static final int PAGE_SIZE = 16;

    /**
     * 一页热门壁纸 (page 从1开始)
     */
    public static ThemePageResult loadWallpaperThemes(Activity activity, int page) {
        ThemePageResult result = new ThemePageResult();
        JSONObject json = ThemeLoader.request(ThemeLoader.SERVICE_URL + "7003/?page=" + page + "&size=" + PAGE_SIZE,
                result.getRequestResult());
        if (json != null) {
            result.items.addAll(ThemeLoader.parseWallpapers(json.optJSONArray("items")));
            result.lastPage = json.optBoolean("lastPage");
        }
        return result;
    }
}
