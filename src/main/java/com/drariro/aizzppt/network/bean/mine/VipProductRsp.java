/*
 * Adds the product list under data to the code and msg inherited from CheckRsp.
 */
package com.drariro.aizzppt.network.bean.mine;

import java.util.List;

/**
 * The product list reply (code 10201).
 */
public class VipProductRsp extends CheckRsp {
    private List<VipProducts> data;

    public List<VipProducts> getData() {
        return data;
    }
}
