/*
 * Shows the two dialogs as plain alerts, with each dismissal reported to the base activity.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.api.dialogs;

import android.app.AlertDialog;

import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.dialogs.DialogActivity;

import app.res.StringResources;

/**
 * The SDK's dialog activity: the two error dialogs as plain alerts that report their end and close the window.
 */
public class KSDefaultDialogActivity extends DialogActivity {
    @Override
    public void showNoTunDriverDialog() {
        new AlertDialog.Builder(this)
                .setTitle(StringResources.S_NO_TUN_DRIVER_TITLE)
                .setMessage(StringResources.S_NO_TUN_DRIVER_MESSAGE)
                .setPositiveButton(StringResources.S_NO_TUN_DRIVER_BTN, (dialog, which) -> dialog.dismiss())
                .setOnDismissListener(dialog -> {
                    onTunDriverDialogDismissed();
                    closeWindow();
                })
                .show();
    }

    @Override
    public void showNoVpnComponentDialog() {
        new AlertDialog.Builder(this)
                .setMessage(StringResources.S_VPN_SERVICE_NOTIFICATION_NO_CONNECTION)
                .setPositiveButton(StringResources.S_CLOSE, (dialog, which) -> dialog.dismiss())
                .setOnDismissListener(dialog -> onObtainLaunchVpnPermissionCancelled())
                .show();
    }
}
