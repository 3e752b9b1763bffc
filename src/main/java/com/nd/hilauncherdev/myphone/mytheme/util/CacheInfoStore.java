package com.nd.hilauncherdev.myphone.mytheme.util;

import android.content.Context;

/**
 * 保存的客户端配置信息 (分享用的apk地址)
 */
public final class CacheInfoStore {

    private final ClientConfig config;

    public CacheInfoStore(Context context) {
        config = new ClientConfig(context);
    }

    /**
     * 客户端配置的apk地址, 没有时为 ""
     */
    public String getCacheInfo() {
        return config.getApkUrl();
    }
}
