/*
 * Result handler for a request: onSuccess with the result, or onException with the failure.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.transport;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;

public interface VPNUCallback<T> {

    void onSuccess(T result);

    void onException(KSException exception);
}
