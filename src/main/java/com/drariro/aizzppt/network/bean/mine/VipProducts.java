/*
 * Product parsed from a reply. Its fields have getters only, so their values come solely from the
 * parse.
 */
package com.drariro.aizzppt.network.bean.mine;

import java.io.Serializable;

/**
 * A VIP product: id, name, price, whether it is a subscription, quantity and duration.
 */
public class VipProducts implements Serializable {
    private String productid;
    private String productname;
    private String realprice;
    /**
     * An int flag that stays 0 when the reply omits it.
     */
    private int issubscribe;
    private int quantity;
    /**
     * A bare int; this class does not fix its unit.
     */
    private int duration;

    public String getProductid() {
        return productid;
    }

    public String getProductname() {
        return productname;
    }

    public String getRealprice() {
        return realprice;
    }

    public int getIssubscribe() {
        return issubscribe;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getDuration() {
        return duration;
    }
}
