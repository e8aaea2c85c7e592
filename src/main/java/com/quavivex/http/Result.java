/*
 * Response envelope holding a numeric code, a message and the data text.
 */
package com.quavivex.http;

/**
 * 服务器返回结果。code 为 200 表示成功，data 是 JSON 文本，由调用方自行解析。
 */
public class Result {

    public static final int SUCCESS = 200;

    private int code;

    private String message;

    private String data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Only the exact code 200 counts; an unset code stays 0 and so reads as failure, as does 500
     * in the pay test.
     */
    public boolean isSuccess() {
        return code == SUCCESS;
    }
}
