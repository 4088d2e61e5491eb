/*
 * Wraps a PPT reply in the shared code, message and data bean, and gives the generic data payload
 * a second accessor, getChatInfo, that returns the same object.
 */
package com.drariro.aizzppt.network.bean.ppt;

import com.drariro.aizzppt.network.bean.BaseNetBean;

/**
 * A PPT request's reply: code, message and data. A refused text (code 417) carries its
 * sensitive words in data.
 */
public class StreamPPTOutlineInfo<T> extends BaseNetBean<T> {

    /** The payload that explains a refused text: it travels in data. */
    public T getChatInfo() {
        return data;
    }
}
