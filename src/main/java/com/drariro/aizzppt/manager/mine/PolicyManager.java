package com.drariro.aizzppt.manager.mine;

import android.app.Activity;

import com.drariro.aizzppt.utils.SPUtils;

/**
 * The user's answer to the privacy policy: 1 agreed, 0 not (yet) agreed; kept in SP
 * "privacy_status".
 */
public class PolicyManager {
    public static final String SP_KEY = "privacy_status";
    private final Activity activity;

    public PolicyManager(Activity activity) {
        this.activity = activity;
    }

    public boolean isAgreed() {
        return (int) SPUtils.get(SP_KEY, 0) == 1;
    }

    public void setPrivacyStatus(int status) {
        SPUtils.put(SP_KEY, status);
    }
}
