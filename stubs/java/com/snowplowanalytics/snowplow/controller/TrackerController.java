/*
 * Stand-in for the Snowplow tracker controller (not served here): holds the app id.
 */
package com.snowplowanalytics.snowplow.controller;

public class TrackerController {

    private String appId;

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
