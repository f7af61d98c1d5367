/*
 * Keeps the outcome of the last dialog answer; the flag starts false and the most recent call
 * wins.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.utils;

/**
 * Remembers whether a confirmation dialog was confirmed; subclasses add their own reaction.
 */
public class ConfirmationDialogListener {
    private boolean confirmed;

    public void onConfirmed() {
        confirmed = true;
    }

    public void onCancelled() {
        confirmed = false;
    }

    public boolean isConfirmed() {
        return confirmed;
    }
}
