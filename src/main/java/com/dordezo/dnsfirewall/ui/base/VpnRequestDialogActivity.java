/*
 * Activity that adds no behaviour of its own to the KS default dialog activity; onCreate only
 * passes the saved state to the parent.
 */
package com.dordezo.dnsfirewall.ui.base;

import android.os.Bundle;

import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.api.dialogs.KSDefaultDialogActivity;

public class VpnRequestDialogActivity extends KSDefaultDialogActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
}
