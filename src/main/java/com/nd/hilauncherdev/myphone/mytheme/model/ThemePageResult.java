/*
 * One page of popular wallpapers. lastPage marks the end, and getRequestResult returns a status
 * that reports success until setCode is called.
 */
package com.nd.hilauncherdev.myphone.mytheme.model;

import com.nd.hilauncherdev.myphone.mytheme.data.ResultStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页热门壁纸
 */
public class ThemePageResult {

    /** 服务器表示这是最后一页 */
    public boolean lastPage;
    public List items = new ArrayList();
    private final ResultStatus requestResult = new ResultStatus();

    public ResultStatus getRequestResult() {
        return requestResult;
    }
}
