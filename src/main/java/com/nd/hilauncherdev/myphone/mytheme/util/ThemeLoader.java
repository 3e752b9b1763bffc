/*
 * Talks to the wallpaper service: each public method builds a URL from SERVICE_URL, an interface
 * path and encoded parameters, calls request, and parses the JSON reply into a result object.
 * request is the shared step: it does the GET, records a status code in the given ResultStatus,
 * and returns the JSON only when its code is 0, so callers treat null as failure. parseWallpapers,
 * parseWallpaper and parseGroup turn arrays and objects into WallpaperItem and WallpaperGroup, and
 * optString maps missing or JSON-null fields to Java null.
 */
package com.nd.hilauncherdev.myphone.mytheme.util;

import android.content.Context;

import com.nd.hilauncherdev.myphone.mytheme.data.ResultStatus;
import com.nd.hilauncherdev.myphone.mytheme.data.SearchResultPage;
import com.nd.hilauncherdev.myphone.mytheme.data.ThemePack;
import com.nd.hilauncherdev.myphone.mytheme.domain.TagItem;
import com.nd.hilauncherdev.myphone.mytheme.domain.WallpaperGroup;
import com.nd.hilauncherdev.myphone.mytheme.domain.WallpaperItem;
import com.nd.hilauncherdev.myphone.mytheme.net.HttpHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 在线壁纸接口 (在后台线程调用)
 */
public final class ThemeLoader {

    /** 接口地址, 后接接口号 */
    static final String SERVICE_URL = "http://wallpaper-service.example/action.ashx/wallpaperaction/";

    /** 搜索每页条数 */
    private static final int SEARCH_PAGE_SIZE = 15;

    /**
     * 热词
     *
     * @return 失败时为null
     */
    public static String[] getHotwords(Context context, int page) {
        // The status is thrown away here; callers learn only success or failure from the null
        // return.
        JSONObject json = request(SERVICE_URL + "7009/?page=" + page, new ResultStatus());
        if (json == null) {
            return null;
        }
        JSONArray array = json.optJSONArray("items");
        if (array == null) {
            // A successful reply without "items" gives an empty array, kept apart from null for
            // failure.
            return new String[0];
        }
        String[] words = new String[array.length()];
        for (int i = 0; i < array.length(); i++) {
            // Non-string entries become their text.
            words[i] = array.optString(i);
        }
        return words;
    }

    /**
     * 按名称或标签搜索壁纸
     */
    public static SearchResultPage searchWallpapers(Context context, String keyword, int page) {
        SearchResultPage result = new SearchResultPage();
        // keyword is URL-encoded; page and size are appended as numbers.
        JSONObject json = request(SERVICE_URL + "7010/?keyword=" + HttpHelper.encode(keyword, "UTF-8") + "&page=" + page
                + "&size=" + SEARCH_PAGE_SIZE, result.getStatus());
        if (json != null) {
            result.items.addAll(parseWallpapers(json.optJSONArray("items")));
            // endFlag is END_FLAG on the last page and 0 otherwise, so callers compare it with
            // END_FLAG to stop paging.
            result.endFlag = json.optBoolean("lastPage") ? SearchResultPage.END_FLAG : 0;
        }
        return result;
    }

    /**
     * 某一天的每日壁纸组
     */
    public static SearchResultPage loadDailyGroups(Context context, String date) {
        SearchResultPage result = new SearchResultPage();
        JSONObject json = request(SERVICE_URL + "7004/?date=" + HttpHelper.encode(date, "UTF-8"), result.getStatus());
        if (json != null) {
            JSONArray array = json.optJSONArray("items");
            // Entries that are not objects are skipped; each group parses its own nested "items".
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    result.items.add(parseGroup(obj));
                }
            }
            result.endFlag = json.optBoolean("lastPage") ? SearchResultPage.END_FLAG : 0;
        }
        return result;
    }

    /**
     * 当天没有数据时改用的日期 (yyyy-MM-dd): 今天之前最近一个有壁纸的日期
     *
     * @return 失败或没有这样的日期时为null
     */
    public static String getFallbackDate(Context context) {
        JSONObject json = request(SERVICE_URL + "7005/", new ResultStatus());
        if (json == null) {
            return null;
        }
        String date = json.optString("keyword", null);
        // Both a missing and an empty "keyword" give null.
        return date == null || date.length() == 0 ? null : date;
    }

    /**
     * 横幅 (专题) 项
     */
    public static ThemePack loadThemePack(Context context) {
        // Delegates to ThemeListLoader with type "1".
        return ThemeListLoader.load(context, "1");
    }

    /**
     * 每日配置 (广告卡片)
     *
     * @return 失败时为null
     */
    public static WallpaperGroup loadDailyConfig(Context context) {
        JSONObject json = request(SERVICE_URL + "7007/", new ResultStatus());
        if (json == null) {
            return null;
        }
        // The config is parsed like a daily group, so its title, subtitle and items fill the same
        // fields before the ad fields are added.
        WallpaperGroup group = parseGroup(json);
        group.isAd = json.optBoolean("isAd");
        group.adImageUrl = optString(json, "adImageUrl");
        group.adLinkUrl = optString(json, "adLinkUrl");
        // -1 marks a missing ad position.
        group.adPosition = json.optInt("adPosition", -1);
        return group;
    }

    /**
     * GET请求并解析应答; status 置为 0 (成功), -1 (网络错误) 或服务器的错误码
     *
     * @return 成功时的应答, 否则为null
     */
    static JSONObject request(String url, ResultStatus status) {
        String text = HttpHelper.get(url, "UTF-8");
        // No reply at all is recorded as a network error.
        if (text == null) {
            status.setCode(ResultStatus.NET_ERROR);
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            // A reply without "code" counts as success; any other code is stored and the reply
            // dropped, e.g. {"code":3} sets status 3 and returns null.
            int code = json.optInt("code", 0);
            status.setCode(code);
            return code == 0 ? json : null;
        } catch (JSONException e) {
            e.printStackTrace();
            // Unparsable text is reported as a network error, the same as no reply.
            status.setCode(ResultStatus.NET_ERROR);
            return null;
        }
    }

    /**
     * 解析壁纸列表
     */
    static ArrayList<WallpaperItem> parseWallpapers(JSONArray array) {
        ArrayList<WallpaperItem> items = new ArrayList<WallpaperItem>();
        // A null array gives an empty list, never null.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj != null) {
                items.add(parseWallpaper(obj));
            }
        }
        return items;
    }

    /**
     * 解析一个壁纸 (也用于闪屏/横幅项)
     */
    static WallpaperItem parseWallpaper(JSONObject obj) {
        WallpaperItem item = new WallpaperItem();
        item.id = optString(obj, "id");
        item.name = optString(obj, "name");
        item.imageUrl = optString(obj, "imageUrl");
        // 列表按大图地址找本地已存的文件 (AsyncImageLoader.getImageFilePath)
        item.localPath = item.imageUrl;
        item.thumbnailUrl = optString(obj, "thumbnailUrl");
        item.author = optString(obj, "author");
        item.size = optString(obj, "size");
        item.actionUrl = optString(obj, "actionUrl");
        // Missing numeric fields read as 0.
        item.type = obj.optInt("type");
        item.width = obj.optInt("width");
        item.height = obj.optInt("height");
        item.duration = obj.optLong("duration");
        JSONArray tags = obj.optJSONArray("tags");
        // item.tags is set only when "tags" is an array; otherwise it keeps the value
        // WallpaperItem starts with.
        if (tags != null) {
            item.tags = new ArrayList<TagItem>();
            for (int i = 0; i < tags.length(); i++) {
                TagItem tag = new TagItem();
                tag.name = tags.optString(i);
                item.tags.add(tag);
            }
        }
        return item;
    }

    /**
     * 解析一个每日壁纸组; category/id 取 subTitle/title, 与视图的tag一致
     */
    private static WallpaperGroup parseGroup(JSONObject obj) {
        WallpaperGroup group = new WallpaperGroup();
        group.title = optString(obj, "title");
        group.subTitle = optString(obj, "subTitle");
        group.description = optString(obj, "description");
        // category and id copy subTitle and title, so two groups with the same title get the same
        // id.
        group.category = group.subTitle;
        group.id = group.title;
        group.items.addAll(parseWallpapers(obj.optJSONArray("items")));
        // itemIds follows items in the same order, including null ids from items without "id".
        for (WallpaperItem item : group.items) {
            group.itemIds.add(item.id);
        }
        return group;
    }

    /** 缺少或为null时返回null */
    static String optString(JSONObject obj, String name) {
        // isNull is true for both a missing key and JSON null, so neither turns into the text
        // "null".
        return obj.isNull(name) ? null : obj.optString(name, null);
    }
}
