/*
 * Loads pages of wallpapers for a category id from two service interfaces that share one request
 * and parse path. load encodes the category id, lets ThemeLoader.request set the result state, and
 * on success copies the parsed items and the "lastPage" flag; on failure the result keeps only
 * that state.
 */
package com.nd.hilauncherdev.myphone.mytheme.util;

import android.content.Context;

import com.nd.hilauncherdev.myphone.mytheme.data.WallpaperPageResult;
import com.nd.hilauncherdev.myphone.mytheme.net.HttpHelper;

import org.json.JSONObject;

/**
 * 分类壁纸列表的加载 (在后台线程调用)
 */
public final class WallpaperDataLoader {

    /**
     * 某分类的一页壁纸 (page 从1开始)
     */
    public static WallpaperPageResult loadList(Context context, String cateId, int page, int size) {
        return load("7002/", cateId, page, size);
    }

    /**
     * 专题列表的一页壁纸
     */
    public static WallpaperPageResult loadSpecialList(Context context, String cateId, int page, int size) {
        return load("7008/", cateId, page, size);
    }

    private static WallpaperPageResult load(String action, String cateId, int page, int size) {
        WallpaperPageResult result = new WallpaperPageResult();
        // E.g. page 2 and size 20 give "?cateid=<encoded id>&page=2&size=20" after the interface
        // path.
        JSONObject json = ThemeLoader.request(ThemeLoader.SERVICE_URL + action + "?cateid=" + HttpHelper.encode(cateId, "UTF-8")
                + "&page=" + page + "&size=" + size, result.getState());
        if (json != null) {
            result.items.addAll(ThemeLoader.parseWallpapers(json.optJSONArray("items")));
            result.lastPage = json.optBoolean("lastPage");
        }
        return result;
    }
}
