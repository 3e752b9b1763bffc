/*
 * Holds one result code. It starts at SUCCESS, so an object never given setCode reports success,
 * and every nonzero code, NET_ERROR included, counts as an error.
 */
package com.nd.hilauncherdev.myphone.mytheme.data;

/**
 * 请求结果状态: 0 成功, -1 网络错误, 其他为服务器返回的错误码
 */
public class ResultStatus {

    public static final int SUCCESS = 0;
    public static final int NET_ERROR = -1;

    private int code = SUCCESS;

    public boolean isSuccess() {
        return code == SUCCESS;
    }

    public boolean isError() {
        return code != SUCCESS;
    }

    public boolean isNetError() {
        return code == NET_ERROR;
    }

    public boolean isRequestFail() {
        return isError();
    }

    public int getErrorCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
