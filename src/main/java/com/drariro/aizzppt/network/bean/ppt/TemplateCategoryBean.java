/*
 * Holds the template category reply as parsed JSON, with data wrapping the record list and each
 * record pairing a numeric code with a display name. There are no setters, so every value comes
 * from deserialization.
 */
package com.drariro.aizzppt.network.bean.ppt;

import java.util.List;

/**
 * The template category reply: {"code":200,"data":{"total":0,"record":[{"code":1,"name":"..."}]}}.
 */
public class TemplateCategoryBean {
    private Data data;

    public Data getData() {
        // Null when the reply carries no data object, so callers check it before reading the
        // record list.
        return data;
    }

    public static class Data {
        private List<Record> record;

        public List<Record> getRecord() {
            return record;
        }

        public static class Record {
            private int code;
            private String name;

            public int getCode() {
                return code;
            }

            public String getName() {
                return name;
            }
        }
    }
}
