/*
 * One page of wallpapers with a lastPage flag; getState returns a status that reports success
 * until setCode changes it.
 */
package com.nd.hilauncherdev.myphone.mytheme.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页壁纸
 */
public class WallpaperPageResult {

    /** 服务器表示这是最后一页 */
    public boolean lastPage;
    public List items = new ArrayList();
    private final ResultStatus state = new ResultStatus();

    public ResultStatus getState() {
        return state;
    }
}
