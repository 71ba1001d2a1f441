package com.belrerel.news.api;

/**
 * 类名 : ApiResult
 * 描述 : 接口返回结果，state 为 JSON 的 rc，msg 为 JSON 的 msg，data 为解析出的数据
 */
public class ApiResult<T> {

    private int state;

    private int msg;

    private T data;

    /**
     * 1 when the result was read from the local cache instead of the server.
     */
    private int fromCache;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getMsg() {
        return msg;
    }

    public void setMsg(int msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setFromCache(int fromCache) {
        this.fromCache = fromCache;
    }
}
