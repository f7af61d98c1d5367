/*
 * The boolean of onTerminate tells an error ending apart from a normal one.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.transport.wise2;

/**
 * Called by the native Wise2 client when its tunnel has started or has ended.
 */
public interface Wise2ClientCallback {
    void onStart();

    void onTerminate(boolean error);
}
