/*
 * Subclasses supply both callbacks. Storing the result through setResult is a separate step.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.dialogs;

import android.os.Bundle;

/**
 * Receives a dialog's answer and keeps the result for the waiting caller.
 */
public abstract class DialogResultListener {
    /**
     * volatile, so a result set on one thread is visible to a reader on another. It stays null
     * until setResult runs.
     */
    private volatile Bundle result;

    public abstract void onResultReceived(Bundle result);

    public abstract void onCancelled();

    public void setResult(Bundle result) {
        this.result = result;
    }

    public Bundle getResult() {
        return result;
    }
}
