/*
 * Stand-in for the Xiaomi game SDK's app credentials (not served here).
 */
package com.xiaomi.gamecenter.appjoint.entry;

public class MiAppInfo {

    /**
     * These setters keep nothing here, unlike the Xiaomi SDK's MiAppInfo, which stores the app id
     * and key.
     */
    public void setAppId(String appId) {
    }

    public void setAppKey(String appKey) {
    }
}
