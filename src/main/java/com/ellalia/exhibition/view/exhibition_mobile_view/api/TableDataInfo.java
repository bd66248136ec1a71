package com.ellalia.exhibition.view.exhibition_mobile_view.api;

import java.util.List;

/**
 * The server's list reply: code 200 on success, msg, and the rows.
 */
public class TableDataInfo<T> {
    private int code;
    private String msg;
    private List<T> rows;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<T> getRows() {
        return rows;
    }
}
