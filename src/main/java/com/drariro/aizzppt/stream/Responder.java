/*
 * Ties a stream's id to its HTTP call and a cancelled flag. Both fields are volatile because the
 * UI thread cancels while the reading thread checks. The call may be attached before or after
 * cancel, and either order ends with the call cancelled.
 */
package com.drariro.aizzppt.stream;

import okhttp3.Call;

/**
 * A running streamed answer: its id and its HTTP call. cancel() stops the stream; no further
 * chunks are reported after it.
 */
public class Responder {
    private final String id;
    private volatile Call call;
    private volatile boolean cancelled;

    public Responder(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void attach(Call call) {
        this.call = call;
        // If cancel() ran before the call was attached, the call is cancelled as soon as it
        // arrives.
        if (cancelled) {
            call.cancel();
        }
    }

    public void cancel() {
        cancelled = true;
        // Reads the field once, so it is not read again between the null check and the cancel.
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
