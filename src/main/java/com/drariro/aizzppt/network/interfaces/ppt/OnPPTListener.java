/*
 * Reports a PPT request's response text, or a failure with no detail.
 */
package com.drariro.aizzppt.network.interfaces.ppt;

public interface OnPPTListener {
    void onSuccess(String result);

    void onFailed();
}
