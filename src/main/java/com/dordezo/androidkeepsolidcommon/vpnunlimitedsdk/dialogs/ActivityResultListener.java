/*
 * Two callbacks, each given the request code, for a confirmed or cancelled result.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.dialogs;

public interface ActivityResultListener {
    void onResultOK(int requestCode);

    void onResultCancelled(int requestCode);
}
