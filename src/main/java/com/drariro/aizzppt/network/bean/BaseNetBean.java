/*
 * Generic reply whose data is parsed as the caller's type T and returned by getData unchanged.
 */
package com.drariro.aizzppt.network.bean;

/**
 * The server's reply envelope: {"code":200,"message":"...","data":{...}}.
 */
public class BaseNetBean<T> {
    public int code;
    public String message;
    public T data;

    public T getData() {
        return data;
    }
}
