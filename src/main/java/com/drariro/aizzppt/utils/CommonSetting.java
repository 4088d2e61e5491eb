package com.drariro.aizzppt.utils;

/**
 * Persistent per-install state kept in SPUtils: the day keys of the daily reset and retain
 * dialog, the consumed-uses counter and the VIP status shown on the mine tab.
 */
public class CommonSetting {

    private static final CommonSetting INSTANCE = new CommonSetting();

    public static CommonSetting instance() {
        return INSTANCE;
    }

    /** Day key (yyyy-MM-dd) of the last daily reset; "" before the first. */
    public String getIsTodayFirst() {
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

    public void setConsumeNums(int nums) {
        SPUtils.put("consumeNums", nums);
    }

    /** "1" for a VIP account; "" when unknown. */
    public String getVipStatus() {
        return (String) SPUtils.get("vipStatus", "");
    }

    public String getVipEndTime() {
        return (String) SPUtils.get("vipEndTime", "");
    }
}
