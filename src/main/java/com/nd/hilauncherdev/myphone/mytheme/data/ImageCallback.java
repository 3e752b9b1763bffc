package com.nd.hilauncherdev.myphone.mytheme.data;

import android.graphics.drawable.Drawable;

/**
 * 图片加载完成的回调, 在UI线程调用
 */
public interface ImageCallback {

    /**
     * @param drawable 图片, 失败时为null
     * @param key 请求时的url (requestDrawableFromUrl) 或缓存key
     */
    void imageLoaded(Drawable drawable, String key);
}
