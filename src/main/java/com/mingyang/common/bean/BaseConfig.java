/*
 * Device, channel and version are fixed at construction. userid and sid stay null until their
 * setters run.
 */
package com.mingyang.common.bean;

/**
 * Identity sent to the analytics tracker (written as JSON into its app id).
 */
public class BaseConfig {
    private String userid;
    private String sid;
    private String deviceid;
    private String channel;
    private String version;

    public BaseConfig(String deviceid, String channel, String version) {
        this.deviceid = deviceid;
        this.channel = channel;
        this.version = version;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
