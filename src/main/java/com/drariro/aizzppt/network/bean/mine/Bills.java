/*
 * Bill list reply: history holds the entries in the order they are parsed. Each entry keeps all of
 * its fields as strings, including the numeric type and the fee.
 */
package com.drariro.aizzppt.network.bean.mine;

import java.util.List;

/**
 * The bill list reply: the user's history entries.
 */
public class Bills {
    private List<HistoryBean> history;

    public List<HistoryBean> getHistory() {
        return history;
    }

    /** One bill: type (numeric, 12-14 invoice, 15 export, 18 voice), fee, state, text, time, trade no. */
    public static class HistoryBean {
        /**
         * A string, so comparing it with the numeric codes above needs parsing or an exact text
         * match.
         */
        private String type;
        /**
         * The fee text as sent; it is not parsed into a number here.
         */
        private String fee;
        private String state;
        private String description;
        private String time;
        private String tradeno;

        public String getType() {
            return type;
        }

        public String getFee() {
            return fee;
        }

        public String getState() {
            return state;
        }

        public String getDescription() {
            return description;
        }

        public String getTime() {
            return time;
        }

        public String getTradeno() {
            return tradeno;
        }
    }
}
