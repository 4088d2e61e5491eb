/*
 * Both methods read the device clock; neither asks a server.
 */
package com.mingyang.common.utils;

/**
 * Clock helpers: the local time in milliseconds, and the request time stamp in seconds.
 */
public class TimeUtils {

    /** Local time in milliseconds. */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /** Time in seconds, used as the "t" request parameter. */
    public static long getServerTime() {
        // Integer division drops the milliseconds, so 12999 ms gives 12.
        return System.currentTimeMillis() / 1000;
    }
}
