/*
 * Builds the update-check URL with the version name and product id URL-encoded as the version and
 * pid parameters.
 */
package com.nd.hilauncherdev.myphone.mytheme.util.update;

import com.nd.hilauncherdev.myphone.mytheme.net.HttpHelper;

/**
 * 更新检查的请求地址
 */
public final class UpdateRequestBuilder {

    private static final String UPDATE_URL = "http://update.example/update.ashx";

    public static String buildUrl(String versionName, String productId) {
        return UPDATE_URL + "?version=" + HttpHelper.encode(versionName, "UTF-8") + "&pid=" + HttpHelper.encode(productId, "UTF-8");
    }
}
