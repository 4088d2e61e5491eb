/*
 * Stand-in for the NetEase Qiyu customer-service SDK's ConsultSource (not served here): where a
 * consultation was started from.
 */
package com.qiyukf.unicorn.api;

public class ConsultSource {

    /**
     * All three arguments are discarded, unlike in the SDK.
     */
    public ConsultSource(String sourceUri, String sourceTitle, String custom) {
    }
}
