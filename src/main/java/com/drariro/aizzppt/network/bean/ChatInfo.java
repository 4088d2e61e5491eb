/*
 * Reply to a request code whose data goes through IllegalBean.Lenient, so a non-object data yields
 * null instead of failing the parse.
 */
package com.drariro.aizzppt.network.bean;

import com.drariro.aizzppt.network.bean.ppt.IllegalBean;
import com.google.gson.annotations.JsonAdapter;

/**
 * A request code's reply: code, message and data (with the sensitive words a text was refused
 * for; a data that is not an object reads as null).
 */
public class ChatInfo {
    public int code;
    public String message;
    @JsonAdapter(IllegalBean.Lenient.class)
    public IllegalBean data;
}
