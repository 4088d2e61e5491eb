/*
 * Generic envelope for paged lists: the records of type T sit inside ListData together with the
 * total and the link prefix.
 */
package com.drariro.aizzppt.network.bean;

import java.util.List;

/**
 * A paged list reply: {"code":200,"message":"...","data":{"total":n,"prefixUrl":"...","record":[...]}}.
 */
public class BaseNetListBean<T> {
    public int code;
    public String message;
    public ListData<T> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ListData<T> getData() {
        return data;
    }

    /**
     * The parsed page. total and record are separate fields, so a record list left null by the
     * reply does not change total.
     */
    public static class ListData<T> {
        public int total;
        /** Prefix of the relative cover/file links in the records. */
        public String prefixUrl;
        public List<T> record;

        public String getPrefixUrl() {
            return prefixUrl;
        }

        public List<T> getRecord() {
            return record;
        }
    }
}
