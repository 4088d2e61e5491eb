/*
 * Stand-in for the Aliyun one-key login SDK's reporter (not served here).
 */
package com.mobile.auth.gatewayauth;

public class PnsReporter {

    /**
     * Ignored here; the SDK switches its logging.
     */
    public void setLoggerEnable(boolean enable) {
    }
}
