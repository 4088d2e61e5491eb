package com.drariro.aizzppt.network.bean.mine;

import java.util.List;

/**
 * The subscription record list reply.
 */
public class SubscribeData {
    public String code;
    public String msg;
    public List<SubscribeBean> data;
}
