/*
 * Completes a blocking sendRequest call: once Volley delivers the reply, the response goes through
 * the transport's post-processing, and then the semaphore that sendRequest waits on is released.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.protocol;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSResponse;

import java.util.concurrent.Semaphore;

public class SyncRequestCallback extends KSDefaultRequestTransport.ResponseCallback {
    private final KSDefaultRequestTransport transport;
    private final KSDefaultRequest request;
    private final Semaphore semaphore;

    SyncRequestCallback(final KSDefaultRequestTransport transport, final KSDefaultRequest request, final Semaphore semaphore) {
        transport.super();
        this.transport = transport;
        this.request = request;
        this.semaphore = semaphore;
    }

    @Override
    public void handleResult() {
        KSResponse ksResponse = isSuccessful() ? transport.prepareServerResponse(request, getResponse2()) : getResponse2();
        // Successful and two-factor results are kept as they are; all others are localized.
        setResponse(ksResponse.isResultSuccessful() || ksResponse.isResultRequireTfa() ? ksResponse : transport.localizeRequestError(ksResponse));
        semaphore.release();
    }
}
