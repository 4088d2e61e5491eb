/*
 * Status part of a reply, extended by VipProductRsp; code is a string, so success is a text match
 * on "0".
 */
package com.drariro.aizzppt.network.bean.mine;

/**
 * The status part of a rights/product reply: code "0" is success, msg the server's text.
 */
public class CheckRsp {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
