/*
 * Wraps a failed response in a checked exception whose message is read from that response.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSResponse;

/**
 * A failed KS request: carries the response (code, message, error params) the failure came with.
 */
public class KSException extends Exception {

    private final KSResponse response;

    public KSException(KSResponse response) {
        // No message is stored, so a null response gives a null message.
        super();
        this.response = response;
    }

    public KSResponse getResponse() {
        return response;
    }

    /** The response's message as it stands now (the transport localizes it after the failure). */
    @Override
    public String getMessage() {
        // Read on each call, so a message set on the response after construction is the one
        // reported.
        return response != null ? response.getResponseMessage() : super.getMessage();
    }
}
