/*
 * Lazily created singleton that reports device and build values: the OS release, the app version
 * name, the manufacturer and model, and the OAID stored in preferences.
 */
package com.drariro.aizzppt;

import android.os.Build;

import com.drariro.aizzppt.utils.SPUtils;
import com.drariro.aizzppt.utils.Utils;

/**
 * Device and build facts sent with the maker's requests (os id, app version, user agent, OAID).
 */
public class PptConfig {

    /**
     * volatile is what lets the double-checked lock in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile PptConfig instance;

    public static PptConfig getInstance() {
        if (instance == null) {
            synchronized (PptConfig.class) {
                if (instance == null) {
                    instance = new PptConfig();
                }
            }
        }
        return instance;
    }

    /** "android" plus the OS release, e.g. "android14". */
    public String getOsid() {
        return "android" + Build.VERSION.RELEASE;
    }

    public String getVersion() {
        return Utils.getVersionName();
    }

    public String getUa() {
        // Manufacturer and model joined by a single space.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** The OAID kept under "oaid"; empty when no OAID provider has set one. */
    public String getOaid() {
        return (String) SPUtils.get("oaid", "");
    }
}
