/*
 * One page of results with a last-page flag and a status that reports success until setCode
 * changes it.
 */
package com.nd.hilauncherdev.myphone.mytheme.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页结果
 */
public class PageResult {

    /** 服务器表示这是最后一页 */
    public boolean finished;
    public List items = new ArrayList();
    private final ResultStatus status = new ResultStatus();

    public ResultStatus getStatus() {
        return status;
    }
}
