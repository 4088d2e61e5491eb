/*
 * Wraps the list of subscription records found under data.
 */
package com.drariro.aizzppt.network.bean.mine;

import java.util.List;

/**
 * The subscription record list reply.
 */
public class SubscribeData {
    public List<SubscribeBean> data;
}
