/*
 * One shape for two replies: a model list fills items, an extraction fills code and data.content;
 * the fields a reply lacks stay null or 0.
 */
package com.drariro.aizzppt.network.bean;

import com.drariro.aizzppt.network.bean.ppt.PPTModelInfo;

import java.util.List;

/**
 * A plain reply: the model list ({"items":[...]}) or an extraction ({"code":200,"data":{"title",
 * "content"}}).
 */
public class Data {
    public int code;
    public List<PPTModelInfo> items;
    public Content data;

    public static class Content {
        public String content;
    }
}
