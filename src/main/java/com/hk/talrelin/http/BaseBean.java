package com.hk.talrelin.http;

/**
 * Reply envelope {code, message, data} of the Rx endpoints in APIFunction, read by fastjson.
 * Code "000000" is success and "100000" means not logged in.
 */
public class BaseBean<T> {
    private String code;
    private String message;
    private T data;

    public BaseBean() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
