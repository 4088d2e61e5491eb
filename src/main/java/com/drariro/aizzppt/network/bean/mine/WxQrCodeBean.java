/*
 * QR code reply that keeps its validity in seconds until initExpireTime turns it into an absolute
 * time.
 */
package com.drariro.aizzppt.network.bean.mine;

/**
 * The customer-service QR code: its image url and how long it stays valid (expires_in seconds);
 * initExpireTime turns that into an absolute expire_time in ms.
 */
public class WxQrCodeBean {
    private String qr_code;
    private long expires_in;
    private long expire_time;

    public String getQr_code() {
        return qr_code;
    }

    public long getExpire_time() {
        return expire_time;
    }

    /**
     * Call once, right after parsing; expire_time is 0 before then. For example, expires_in 600
     * gives the current time plus 600000 ms.
     */
    public void initExpireTime() {
        expire_time = System.currentTimeMillis() + expires_in * 1000L;
    }
}
