package com.drariro.aizzppt.network.interfaces;

import java.util.List;

/**
 * Result of a server request: the raw response text on success, a message on failure.
 */
public interface BizCallBackListener {
    void onSuccess(String result);

    default void onFailed(String message) {
    }

    /**
     * Failure with a code ("500" offline, "999" after the retries).
     */
    default void onFailed(String code, String message) {
        onFailed(message);
    }

    /**
     * Texts the server flagged as not allowed.
     */
    default void onFailed(String code, List<String> illegalTexts) {
        onFailed(illegalTexts == null || illegalTexts.isEmpty() ? "" : illegalTexts.get(0));
    }
}
