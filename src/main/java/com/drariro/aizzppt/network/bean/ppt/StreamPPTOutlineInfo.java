package com.drariro.aizzppt.network.bean.ppt;

/**
 * A PPT request's reply: code, message and data. A refused text (code 417) carries its
 * sensitive words in data.
 */
public class StreamPPTOutlineInfo<T> {
    public int code;
    public String message;
    public T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    /** The payload that explains a refused text: it travels in data. */
    public T getChatInfo() {
        return data;
    }
}
