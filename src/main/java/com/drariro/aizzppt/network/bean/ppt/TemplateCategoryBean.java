package com.drariro.aizzppt.network.bean.ppt;

import java.util.List;

/**
 * The template category reply: {"code":200,"data":{"total":0,"record":[{"code":1,"name":"..."}]}}.
 */
public class TemplateCategoryBean {
    private int code;
    private String message;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private int total;
        private List<Record> record;

        public List<Record> getRecord() {
            return record;
        }

        public static class Record {
            private int id;
            private int parentCode;
            private int code;
            private String name;
            private String status;
            private int sort;

            public int getCode() {
                return code;
            }

            public String getName() {
                return name;
            }
        }
    }
}
