/*
 * Keeps the privacy-consent answer as an int in SPUtils under "version". Any nonzero value counts
 * as agreed, and 0 or a missing key counts as not agreed.
 */
package com.drariro.aizzppt.manager.mine;

import android.app.Activity;

import com.drariro.aizzppt.utils.SPUtils;

/**
 * The user's answer to the privacy policy, kept in SP "version": 0 or absent is not (yet) agreed;
 * agreeing stores 1, a login the version code, and revoking consent in Settings removes it.
 */
public class PolicyManager {
    public static final String SP_KEY = "version";

    /**
     * The activity is not kept and instances hold no state, so every instance reads and writes the
     * same stored value.
     */
    public PolicyManager(Activity activity) {
    }

    public boolean isAgreed() {
        // The cast expects the value to have been stored as an int, as setPrivacyStatus does.
        return (int) SPUtils.get(SP_KEY, 0) != 0;
    }

    public void setPrivacyStatus(int status) {
        SPUtils.put(SP_KEY, status);
    }
}
