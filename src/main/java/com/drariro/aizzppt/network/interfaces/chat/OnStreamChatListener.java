/*
 * Receives the events of one streamed writing answer from StreamChatService: one onSuccess per
 * chunk, then either onClose at the end or onFailed on error. The clear, favourite and regenerate
 * events come from the result list, not from the stream.
 */
package com.drariro.aizzppt.network.interfaces.chat;

import com.drariro.aizzppt.network.bean.create.StreamInfo;
import com.drariro.aizzppt.stream.Responder;

/**
 * Events of a streamed writing request: each chunk (raw JSON line), failure, clear and close,
 * plus the result list's favourite and regenerate actions.
 */
public interface OnStreamChatListener {
    /**
     * result is one event payload with any "data:" prefix removed, and id is always event.getId().
     */
    void onSuccess(Responder event, String id, String result);

    void onFailed();

    void onClear();

    void onFavoriteChanged(StreamInfo item, boolean isFavorite);

    void onRegenerate(StreamInfo item);

    void onClose();
}
