/*
 * Delivers one parsed value of type T on success.
 */
package com.drariro.aizzppt.network.interfaces;

public interface OnDataListener<T> {
    void onSuccess(T data);
}
