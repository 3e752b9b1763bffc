/*
 * List of splash or banner items with a status that reports success until set.
 */
package com.nd.hilauncherdev.myphone.mytheme.data;

import java.util.ArrayList;

/**
 * 闪屏/横幅项的列表
 */
public class ThemePack {

    public ArrayList items = new ArrayList();
    private final ResultStatus status = new ResultStatus();

    public ResultStatus getStatus() {
        return status;
    }
}
