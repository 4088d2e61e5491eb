/*
 * Parsed pay order: the merchant id, nonce, timestamp and sign at the top level, and the prepay id
 * nested in paydata.
 */
package com.drariro.aizzppt.network.bean.mine;

/**
 * A WeChat pay order: the fields a PayReq needs.
 */
public class WXPayData {
    private String mchId;
    private String nonceStr;
    private String timestamp;
    private String sign;
    private PayData paydata;

    public String getMchId() {
        return mchId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public PayData getPaydata() {
        return paydata;
    }

    /**
     * Nested object. getPaydata returns null when the reply lacks it, so that must be checked
     * before getPrepayId is called.
     */
    public static class PayData {
        private String prepayId;

        public String getPrepayId() {
            return prepayId;
        }
    }
}
