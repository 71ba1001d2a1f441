package com.belrerel.news.common.event;

/**
 * Event posted on EventBus between screens. Codes: 1 day mode, 2 night mode, 3 login (tel),
 * 4 logout, 5 avatar changed (path).
 */
public class BaseEvent<T> {

    private int code;
    private T data;

    public BaseEvent(int code) {
        this.code = code;
    }

    public BaseEvent(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getType() {
        return code;
    }

    public T getData() {
        return data;
    }
}
