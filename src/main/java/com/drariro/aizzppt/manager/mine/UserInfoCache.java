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

    public static synchronized void put(String key, Object value) {
        CACHE.put(key, value);
    }

    public static synchronized Object get(String key) {
        return CACHE.get(key);
    }

    public static synchronized void clear() {
        CACHE.clear();
    }
}
