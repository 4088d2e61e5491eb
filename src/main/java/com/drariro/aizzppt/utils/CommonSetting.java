/*
 * Keeps small per-install values in SPUtils under fixed keys, through a single eager instance. The
 * VIP status and end time are not stored at all. They are read from VipManager and formatted on
 * every call, so they always show what VipManager holds now.
 */
package com.drariro.aizzppt.utils;

import com.drariro.aizzppt.manager.mine.VipManager;
import com.drariro.baseutils.utils.DateUtils;

/**
 * Persistent per-install state kept in SPUtils: the day keys of the daily reset and retain
 * dialog, the consumed-uses counter; the VIP status shown on the mine tab comes from VipManager.
 */
public class CommonSetting {

    private static final CommonSetting INSTANCE = new CommonSetting();

    public static CommonSetting instance() {
        return INSTANCE;
    }

    /** Day key (yyyy-MM-dd) of the last daily reset; "" before the first. */
    public String getIsTodayFirst() {
        // The "" default means no reset has happened yet, so any day key differs from it.
        return (String) SPUtils.get("isTodayFirst", "");
    }

    public void setIsTodayFirst(String date) {
        SPUtils.put("isTodayFirst", date);
    }

    /** Day key of the last retain dialog; "0" when never recorded. */
    public String getIsRetainFirst() {
        return (String) SPUtils.get("isRetainFirst", "0");
    }

    public void setIsRetainFirst(String date) {
        SPUtils.put("isRetainFirst", date);
    }

    /**
     * Only the setter is here, and the value is stored under "consumeNums".
     */
    public void setConsumeNums(int nums) {
        SPUtils.put("consumeNums", nums);
    }

    /** "1" for a VIP account, "0" otherwise, as VipManager last heard from the server. */
    public String getVipStatus() {
        return VipManager.getInstance().isVip() ? "1" : "0";
    }

    /** The VIP end as "yyyy-MM-dd HH:mm:ss" (the server sends seconds); "" when unknown. */
    public String getVipEndTime() {
        String time = VipManager.getInstance().getVipTime();
        // matches needs the whole string to be digits, so "12a", "" and null all give "", and so
        // does "0".
        return time != null && time.matches("\\d+") && !"0".equals(time)
                ? DateUtils.formatTimestamp(time, "yyyy-MM-dd HH:mm:ss") : "";
    }
}
