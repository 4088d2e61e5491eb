/*
 * Stand-in for the Snowplow tracker controller (not served here).
 */
package com.snowplowanalytics.snowplow.controller;

public class TrackerController {

    /**
     * Ignored here; the tracker records the app id.
     */
    public void setAppId(String appId) {
    }
}
