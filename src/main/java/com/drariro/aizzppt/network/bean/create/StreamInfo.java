package com.drariro.aizzppt.network.bean.create;

/**
 * A streamed writing result: its id and the text received.
 */
public class StreamInfo {
    public String id;
    public String content;

    public StreamInfo(String id, String content) {
        this.id = id;
        this.content = content;
    }
}
