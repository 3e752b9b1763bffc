package com.nd.hilauncherdev.myphone.mytheme.util.update;

import java.net.URLEncoder;

/**
 * 更新检查的请求地址
 */
public final class UpdateRequestBuilder {

    private static final String UPDATE_URL = "http://update.example/update.ashx";

    public static String buildUrl(String versionName, String productId) {
        return UPDATE_URL + "?version=" + encode(versionName) + "&pid=" + encode(productId);
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
