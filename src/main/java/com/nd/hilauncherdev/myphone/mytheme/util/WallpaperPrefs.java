/*
 * Wraps the private "swapWallpaper" preferences file with typed string and boolean getters and
 * setters. It also builds the cache-count choice list from a string array resource and marks the
 * entry equal to the value stored under "wallpaper_cache_size". Every write commits right away.
 */
package com.nd.hilauncherdev.myphone.mytheme.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dy2088.R;
import com.nd.hilauncherdev.myphone.mytheme.domain.SelectionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 壁纸设置类
 */
public final class WallpaperPrefs {

    private SharedPreferences prefs;

    public WallpaperPrefs(Context context) {
        prefs = context.getSharedPreferences("swapWallpaper", Context.MODE_PRIVATE);
    }

    /**
     * 获得缓存的选项
     */
    public final List getCacheCountOptions(Context context) {
        List items = new ArrayList();

        String[] options = context.getResources().getStringArray(R.array.online_wallpaper_cache_count);
        // An unset key reads as "50", so with nothing saved only an option whose text is exactly
        // "50" is selected; if the array has no such entry, no item is selected.
        String savedCount = getString("wallpaper_cache_size", "50");

        for (String item : options) {
            SelectionItem menuItem = new SelectionItem();
            menuItem.value = item;
            menuItem.name = item;
            if (savedCount.equals(item)) {
                menuItem.selected = true;
            } else {
                menuItem.selected = false;
            }
            items.add(menuItem);
        }

        return items;
    }


    /**
     * 保存配置数据
     */
    public final void saveString(String key, String value) {
        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        prefs.edit().putString(key, value).commit();
    }

    /**
     * 保存配置数据
     */
    public final void saveBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    /**
     * 读取配置数据
     */
    public final boolean getBoolean(String key) {
        // A missing key reads as false.
        return prefs.getBoolean(key, false);
    }

    /**
     * 读取配置数据
     */
    public final String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

}
