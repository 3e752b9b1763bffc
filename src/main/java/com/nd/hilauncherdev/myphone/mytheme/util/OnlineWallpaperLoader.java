/*
 * Fetches one page of wallpaper categories and turns each JSON object in "items" into a ThemeItem.
 * ThemeLoader.request fills the result's status and returns null on any error, in which case the
 * result comes back with no items and finished left at its default.
 */
package com.nd.hilauncherdev.myphone.mytheme.util;

import android.app.Activity;

import com.nd.hilauncherdev.myphone.mytheme.data.PageResult;
import com.nd.hilauncherdev.myphone.mytheme.domain.ThemeItem;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 壁纸分类的加载 (在后台线程调用)
 */
public final class OnlineWallpaperLoader {

    /**
     * 一页分类 (page 从1开始); finished 表示这是最后一页
     */
    public static PageResult requestWallpapers(Activity activity, int page, int size) {
        PageResult result = new PageResult();
        JSONObject json = ThemeLoader.request(ThemeLoader.SERVICE_URL + "7001/?page=" + page + "&size=" + size,
                result.getStatus());
        if (json != null) {
            JSONArray array = json.optJSONArray("items");
            // A missing "items" array or non-object entries are skipped rather than failing the
            // page.
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                ThemeItem item = new ThemeItem();
                item.id = ThemeLoader.optString(obj, "id");
                item.title = ThemeLoader.optString(obj, "title");
                item.englishTitle = ThemeLoader.optString(obj, "englishTitle");
                item.thumbnailUrl = ThemeLoader.optString(obj, "thumbnailUrl");
                item.imageUrl = ThemeLoader.optString(obj, "imageUrl");
                item.url = ThemeLoader.optString(obj, "url");
                result.items.add(item);
            }
            // An absent "lastPage" reads as false, so the caller keeps paging.
            result.finished = json.optBoolean("lastPage");
        }
        return result;
    }
}
