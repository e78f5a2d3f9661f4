/*
 * Wraps an API response: a status code, a message, an optional link and the untyped data object
 * that callers read back through getData.
 */
package com.lannorix.lib.api2.model;

/**
 * 接口返回数据主要分为两大块，code + message + link, data
 */
public class Payload {
    private int code;
    /** 成功或失败描述 */
    private String message;
    private String link;
    /** 实际返回的数据*/
    private Object data;

    public final int getCode() {
        return code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final String getMessage() {
        return message;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns data cast to the type the caller assigns it to; a null data field returns null.
     */
    @SuppressWarnings("unchecked")
    public final <T> T getData() {
        try {
            return (T) data;
        } catch (ClassCastException e) {
        }
        return null;
    }

    public final void setData(Object data) {
        this.data = data;
    }

    public final String getLink() {
        return link;
    }

    public final void setLink(String link) {
        this.link = link;
    }
}
