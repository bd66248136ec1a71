package com.ellalia.exhibition.view.exhibition_mobile_view.api;

/**
 * The server's common reply: code 200 on success, msg, and the data.
 */
public class AjaxResult<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
