/*
 * Reports the outcome of a server request through one required success method and three failure
 * forms. Each failure form falls back to the next-simpler one by default, so an implementer that
 * overrides only onFailed(String) still hears every failure. The static factory adapts two
 * Consumers to this interface for the request classes.
 */
package com.drariro.aizzppt.network.interfaces;

import java.util.List;
import java.util.function.Consumer;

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
        // Forwards the message and drops the code, so listeners that ignore codes still see the
        // failure.
        onFailed(message);
    }

    /**
     * Texts the server flagged as not allowed.
     */
    default void onFailed(String code, List<String> illegalTexts) {
        // Passes only the first flagged text on: ["a","b"] gives "a", and a null or empty list
        // gives "".
        onFailed(illegalTexts == null || illegalTexts.isEmpty() ? "" : illegalTexts.get(0));
    }

    /**
     * A listener for RightsInterestsRequest.http: the response text goes to success, each failure
     * once to failure (the request reports a failure also with its code, which is dropped here).
     */
    static BizCallBackListener of(Consumer<String> success, Consumer<String> failure) {
        return new BizCallBackListener() {
            @Override
            public void onSuccess(String result) {
                success.accept(result);
            }

            @Override
            public void onFailed(String message) {
                failure.accept(message);
            }

            // Does nothing, so this form never reaches failure. The flagged-texts form still does,
            // through the default onFailed(String) that it calls.
            @Override
            public void onFailed(String code, String message) {
            }
        };
    }
}
