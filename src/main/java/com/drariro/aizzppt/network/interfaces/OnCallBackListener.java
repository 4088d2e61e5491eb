/*
 * A callback with no arguments and no result.
 */
package com.drariro.aizzppt.network.interfaces;

public interface OnCallBackListener {
    void callBack();
}
