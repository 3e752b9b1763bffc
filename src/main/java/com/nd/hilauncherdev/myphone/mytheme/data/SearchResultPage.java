/*
 * One page of search results or daily groups. The page is the last one when endFlag equals
 * END_FLAG, and its status reports success until set.
 */
package com.nd.hilauncherdev.myphone.mytheme.data;

import java.util.ArrayList;

/**
 * 一页搜索结果 (或每日壁纸组)
 */
public class SearchResultPage {

    /** 最后一页的标志 */
    public static final int END_FLAG = 999;

    public ArrayList items = new ArrayList();
    /** 999 表示最后一页 */
    public int endFlag;
    private final ResultStatus status = new ResultStatus();

    public ResultStatus getStatus() {
        return status;
    }
}
