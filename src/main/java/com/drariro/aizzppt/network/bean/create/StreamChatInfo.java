/*
 * Parsed shape of one streamed chunk: msg at the top level, and inside data the chunk's result,
 * the reasoning text, an end flag and any refused words.
 */
package com.drariro.aizzppt.network.bean.create;

import java.util.List;

/**
 * One chunk of a streamed writing result: {"code":"0","msg":"","data":{"result":"..",
 * "reasoningResult":"..","isEnd":false}}; a refused text carries data.illegalTexts.
 */
public class StreamChatInfo {
    public String msg;
    public DataBean data;

    public static class DataBean {
        private String result;
        private String reasoningResult;
        private boolean isEnd;
        private List<String> illegalTexts;

        public String getResult() {
            return result;
        }

        public String getReasoningResult() {
            return reasoningResult;
        }

        /**
         * Stays false when a chunk omits the flag, so only a chunk that sets it to true marks the
         * end.
         */
        public boolean isIsEnd() {
            return isEnd;
        }

        public List<String> getIllegalTexts() {
            // Null unless the chunk carries refused words.
            return illegalTexts;
        }
    }
}
