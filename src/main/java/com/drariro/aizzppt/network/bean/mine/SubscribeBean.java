/*
 * Subscription record whose fields are all strings as sent, including fee, deducttime and status.
 */
package com.drariro.aizzppt.network.bean.mine;

import java.io.Serializable;

/**
 * A subscription record: its id, product title, fee, next deduction time and status.
 */
public class SubscribeBean implements Serializable {
    public String id;
    public String title;
    public String fee;
    public String deducttime;
    public String status;
}
