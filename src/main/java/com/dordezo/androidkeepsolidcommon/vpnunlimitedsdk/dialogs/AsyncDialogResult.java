/*
 * Immutable pair of a two-state status and a Bundle, fixed at construction.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.dialogs;

import android.os.Bundle;

/**
 * The answer a dialog activity sends back: its status and, when confirmed, a result bundle.
 */
public class AsyncDialogResult {
    public enum DIALOG_RESULT_STATUS {
        OK, CANCELLED
    }

    private final DIALOG_RESULT_STATUS status;
    private final Bundle bundle;

    /**
     * Neither argument is checked, so getBundle can return null and callers should test for it.
     */
    public AsyncDialogResult(DIALOG_RESULT_STATUS status, Bundle bundle) {
        this.status = status;
        this.bundle = bundle;
    }

    public DIALOG_RESULT_STATUS getStatus() {
        return status;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
