/*
 * A process-wide static map of per-user values. The shown code only clears it, under the class
 * lock, as UserManager.clearLogin does at logout.
 */
package com.drariro.aizzppt.manager.mine;

import java.util.HashMap;
import java.util.Map;

/**
 * Short-lived values fetched for the current user (e.g. a mini-program's answer); cleared when a
 * new answer arrives or the user logs out.
 */
public class UserInfoCache {
    private static final Map<String, Object> CACHE = new HashMap<>();

    private UserInfoCache() {
    }

    public static synchronized void clear() {
        CACHE.clear();
    }
}
