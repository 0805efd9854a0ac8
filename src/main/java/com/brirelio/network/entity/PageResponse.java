package com.brirelio.network.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The server's response wrapper {code, msg, data, pagination}. The RxHttp response parser returns
 * it only for code 200; any other code reaches the caller as an error instead.
 */
public class PageResponse<T> {

    private int code;

    @SerializedName(value = "msg", alternate = {"message"})
    private String msg;

    private T data;

    private Pagination pagination;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * Null when the server sent no pagination object.
     */
    public Pagination getPagination() {
        return pagination;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }
}
