/*
 * Holds three values read from SPUtils in the constructor and rewritten together by update and
 * clear. isVip needs both the stored flag and a logged-in UserManager, so a flag left in storage
 * never counts while logged out.
 */
package com.drariro.aizzppt.manager.mine;

import com.drariro.aizzppt.utils.SPUtils;

import org.json.JSONObject;

/**
 * The account's VIP state as the server last reported it (1154: isvip, viptime, remaining),
 * kept in SP "vip_info". Only the server's answer makes a user VIP.
 */
public class VipManager {
    private static final String SP_VIP = "vip_info_isvip";
    private static final String SP_TIME = "vip_info_viptime";
    private static final String SP_REMAINING = "vip_info_remaining";
    private static volatile VipManager instance;

    private boolean vip;
    private String vipTime;
    private int remaining;

    private VipManager() {
        // The casts expect the types that update writes; on a first run the defaults give a
        // non-VIP with no remaining uses.
        vip = (boolean) SPUtils.get(SP_VIP, false);
        vipTime = (String) SPUtils.get(SP_TIME, "");
        remaining = (int) SPUtils.get(SP_REMAINING, 0);
    }

    public static VipManager getInstance() {
        if (instance == null) {
            synchronized (VipManager.class) {
                if (instance == null) {
                    instance = new VipManager();
                }
            }
        }
        return instance;
    }

    public boolean isVip() {
        return vip && UserManager.getInstance().isLogin();
    }

    public String getVipTime() {
        return vipTime;
    }

    /** Whether trial uses remain for a user who is not VIP. */
    public boolean hasRemainingTimes() {
        // Example: not VIP with remaining 0 gives false, and with remaining 2 gives true.
        return isVip() || remaining > 0;
    }

    /** Takes the server's rights reply. */
    public void update(JSONObject json) {
        // Accepts isvip as the string "1", a numeric 1 (optString gives "1") or a boolean true.
        // For example, "0" or a missing key gives false.
        vip = "1".equals(json.optString("isvip")) || json.optBoolean("isvip", false);
        // Unlike UserManager.setUser, missing keys reset to an empty string or 0 instead of
        // keeping the old value.
        vipTime = json.optString("viptime", "");
        remaining = json.optInt("remaining", 0);
        SPUtils.put(SP_VIP, vip);
        SPUtils.put(SP_TIME, vipTime);
        SPUtils.put(SP_REMAINING, remaining);
    }

    /**
     * Package-private; UserManager.clearLogin calls it at logout.
     */
    void clear() {
        vip = false;
        vipTime = "";
        remaining = 0;
        SPUtils.remove(SP_VIP);
        SPUtils.remove(SP_TIME);
        SPUtils.remove(SP_REMAINING);
    }
}
