/*
 * Coupon that doubles as its own list reply: a top-level parse fills coupo, and each element of
 * coupo fills the other fields.
 */
package com.drariro.aizzppt.network.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A coupon; the coupon list reply holds them in "coupo". Times start_time/end_time are epoch
 * seconds, endtime the server's "yyyy-MM-dd HH:mm:ss" end.
 */
public class CouponInfos implements Serializable {
    public int id;
    public String price;
    public String desc;
    public String start_time;
    public String end_time;
    public String endtime;
    public List<CouponInfos> coupo;
}
