/*
 * Stand-in for the Umeng common SDK's UMConfigure (not served here): records the app key and
 * channel it was set up with; nothing is sent anywhere.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static String appKey;
    private static String channel;
    private static boolean initialized;

    public static void preInit(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
    }

    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
        preInit(context, key, channelName);
        initialized = true;
    }
}
