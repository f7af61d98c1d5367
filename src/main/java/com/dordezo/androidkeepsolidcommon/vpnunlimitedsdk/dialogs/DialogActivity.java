/*
 * Abstract activity that shows one dialog, chosen by the launch intent, and reports the outcome by
 * broadcast. onCreate reads the dialog type, the reply action and the two reply extra keys, and
 * onResume shows the dialog once. For the VPN permission dialog, the result of the system consent
 * screen comes back through onActivityResult to a listener. That listener broadcasts OK or
 * CANCELLED to the reply action and closes the window. Subclasses supply the no-TUN-driver and
 * no-VPN-component dialogs and call onTunDriverDialogDismissed to report the first one.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.dialogs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import vpncore.VpnConstants;

import app.resources.ViewIds;

public abstract class DialogActivity extends Activity {
    private static final String LOG_TAG = "DialogActivity";
    public static final String LAUNCH_INTENT_ACTION = VpnConstants.getInstance().dialogLaunchAction;

    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_RESULT_ACTION = "RESULT_ACTION";
    public static final String EXTRA_RESULT_STATUS = "RESULT_STATUS";
    public static final String EXTRA_RESULT = "RESULT";

    public enum DIALOG {
        USE_SYSTEM_PROXY_CONFIRMATION,
        OBTAIN_LAUNCH_VPN_PERMISSION,
        TUN_ERROR,
        PROXY_AUTH_REQUEST
    }

    private static final int OBTAIN_LAUNCH_PERMISSION_REQUEST_CODE = 1;
    private LinearLayout mainLayout;
    private String type;
    private String dialogResultAction;
    private String dialogResultStatus;
    private String dialogResult;
    /**
     * Guards onResume so the dialog is shown only once per instance, and not again each time the
     * activity returns to the foreground, for example after the system consent screen closes.
     */
    private boolean dialogVisible = false;
    /**
     * This is set before the consent screen starts and cleared after a reply is sent. While it is
     * null, onActivityResult skips the callback.
     */
    private ActivityResultListener onActivityResultListener;

    private ActivityResultListener getOnActivityResultListener() {
        return onActivityResultListener;
    }

    private void setOnActivityResultListener(ActivityResultListener onActivityResultListener) {
        this.onActivityResultListener = onActivityResultListener;
    }

    public abstract void showNoTunDriverDialog();

    public abstract void showNoVpnComponentDialog();

    private void onLaunchVpnPermissionObtained() {
        // With no reply action, nothing is broadcast and the window is not closed here;
        // onActivityResult still finishes the activity.
        if (!TextUtils.isEmpty(dialogResultAction)) {
            Bundle result = new Bundle();
            AsyncDialogResult asyncDialogResult = new AsyncDialogResult(AsyncDialogResult.DIALOG_RESULT_STATUS.OK, result);
            Intent intent = new Intent(dialogResultAction);
            // setPackage limits delivery to receivers in this app's package. The status and Bundle
            // are stored under the key names the caller supplied in the launch intent.
            intent.setPackage(getPackageName());
            intent.putExtra(dialogResultStatus, asyncDialogResult.getStatus().toString());
            intent.putExtra(dialogResult, asyncDialogResult.getBundle());
            sendBroadcast(intent);

            setOnActivityResultListener(null);
            closeWindow();
        }
    }

    protected void onObtainLaunchVpnPermissionCancelled() {
        if (!TextUtils.isEmpty(dialogResultAction)) {
            AsyncDialogResult asyncDialogResult = new AsyncDialogResult(AsyncDialogResult.DIALOG_RESULT_STATUS.CANCELLED, null);
            Intent intent = new Intent(dialogResultAction);
            intent.setPackage(getPackageName());
            intent.putExtra(dialogResultStatus, asyncDialogResult.getStatus().toString());
            intent.putExtra(dialogResult, asyncDialogResult.getBundle());
            sendBroadcast(intent);

            setOnActivityResultListener(null);
            closeWindow();
        }
    }

    private void showDialog() {
        dialogVisible = true;
        // valueOf throws if type is missing or is not a DIALOG name. Only two types have a case
        // here, so USE_SYSTEM_PROXY_CONFIRMATION and PROXY_AUTH_REQUEST show nothing.
        DIALOG dialog = DIALOG.valueOf(type);
        switch(dialog) {
            case OBTAIN_LAUNCH_VPN_PERMISSION:
                showObtainLaunchVpnPermission();
                break;
            case TUN_ERROR:
                showNoTunDriverDialog();
                break;
        }
    }

    private void showObtainLaunchVpnPermission() {
        setOnActivityResultListener(new ActivityResultListener() {
            @Override
            public void onResultOK(int requestCode) {
                onLaunchVpnPermissionObtained();
            }

            @Override
            public void onResultCancelled(int requestCode) {
                onObtainLaunchVpnPermissionCancelled();
            }
        });

        // VpnService.prepare returns an intent for the system consent screen when the user still
        // has to agree, and null when this app is already prepared.
        Intent startVPN = VpnService.prepare(getApplicationContext());

        try {
            if (startVPN != null) {
                startActivityForResult(startVPN, OBTAIN_LAUNCH_PERMISSION_REQUEST_CODE);
            } else {
                // permission already granted
                onActivityResult(OBTAIN_LAUNCH_PERMISSION_REQUEST_CODE, Activity.RESULT_OK, null);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            // Only a missing consent activity leads to a dialog. Other runtime errors are printed,
            // and no reply is broadcast.
            if (e instanceof ActivityNotFoundException) {
                showNoVpnComponentDialog();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mainLayout = (LinearLayout) findViewById(ViewIds.layout);

        Intent intent = getIntent();
        type = intent.getStringExtra(EXTRA_TYPE);
        dialogResultAction = intent.getStringExtra(EXTRA_RESULT_ACTION);
        dialogResultStatus = intent.getStringExtra(EXTRA_RESULT_STATUS);
        dialogResult = intent.getStringExtra(EXTRA_RESULT);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!dialogVisible) {
            showDialog();
        }
    }

    public void closeWindow() {
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code is passed to the listener unchanged. Result codes other than OK and
        // CANCELED call no listener, but the activity still finishes below.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (getOnActivityResultListener() != null) {
                    getOnActivityResultListener().onResultOK(requestCode);
                }
                break;
            case Activity.RESULT_CANCELED:
                if (getOnActivityResultListener() != null) {
                    getOnActivityResultListener().onResultCancelled(requestCode);
                }
                break;
            default:
                break;
        }

        finish();
    }

    /**
     * Unlike the permission paths, this sends an OK reply with an empty Bundle but leaves the
     * listener and the window as they are, so the subclass must close its own window.
     */
    public final void onTunDriverDialogDismissed() {
        if (!TextUtils.isEmpty(dialogResultAction)) {
            Bundle result = new Bundle();
            AsyncDialogResult asyncDialogResult = new AsyncDialogResult(AsyncDialogResult.DIALOG_RESULT_STATUS.OK, result);
            Intent intent = new Intent(dialogResultAction);
            intent.setPackage(getPackageName());
            intent.putExtra(dialogResultStatus, asyncDialogResult.getStatus().toString());
            intent.putExtra(dialogResult, asyncDialogResult.getBundle());
            sendBroadcast(intent);
        }
    }
}
