/*
 * Shows a dialog through DialogActivity and blocks the calling thread until that activity
 * broadcasts a result back. showDialog registers a receiver on an action made for that call and
 * starts the activity with that action and the extra key names it must reply with. It then waits
 * on a semaphore that the receiver's listener releases, and returns the Bundle the listener holds.
 * Because the method is static synchronized, only one call runs at a time.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.dialogs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.UUID;
import java.util.concurrent.Semaphore;

public class AsyncDialogsManager {
    private static final String LOG_TAG = "AsyncDialogsManager";
    private static final String ASYNC_DIALOG_RESULT_BROADCAST = "ASYNC_DIALOG_RESULT_BROADCAST";
    private static final String EXTRA_DIALOG_RESULT_STATUS = "EXTRA_DIALOG_RESULT_STATUS";
    private static final String EXTRA_DIALOG_RESULT = "EXTRA_DIALOG_RESULT";

    /**
     * Returns the Bundle from an OK reply, or null when the dialog is cancelled or the reply has
     * no status. The semaphore starts with one permit, which is taken at once, so the second
     * acquire below waits until the listener releases it.
     */
    public static synchronized Bundle showDialog(Context context, DialogActivity.DIALOG dialog) throws InterruptedException {
        final Semaphore waitDialogCompleted = new Semaphore(1);
        waitDialogCompleted.acquire();

        DialogResultListener dialogResultListener = new DialogResultListener() {
            @Override
            public void onResultReceived(Bundle result) {
                // The result is stored before the release, so the waiting thread reads it.
                setResult(result);
                waitDialogCompleted.release();
            }

            @Override
            public void onCancelled() {
                waitDialogCompleted.release();
                setResult(null);
            }
        };

        DialogResultReceiver resultReceiver = new DialogResultReceiver(dialogResultListener);
        // A random suffix makes the action unique to this call, so a broadcast meant for an
        // earlier call cannot reach this receiver.
        String resultAction = ASYNC_DIALOG_RESULT_BROADCAST + "." + UUID.randomUUID().toString();
        IntentFilter intentFilter = new IntentFilter(resultAction);
        context.registerReceiver(resultReceiver, intentFilter);

        Intent intent = new Intent(DialogActivity.LAUNCH_INTENT_ACTION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(DialogActivity.EXTRA_TYPE, dialog.toString());
        intent.putExtra(DialogActivity.EXTRA_RESULT_ACTION, resultAction);
        // These pass key names, not values: the activity puts its status and Bundle under these
        // keys, and DialogResultReceiver reads them back with the same constants.
        intent.putExtra(DialogActivity.EXTRA_RESULT_STATUS, EXTRA_DIALOG_RESULT_STATUS);
        intent.putExtra(DialogActivity.EXTRA_RESULT, EXTRA_DIALOG_RESULT);
        context.startActivity(intent);

        // blocks until the receiver reports a result or cancellation
        waitDialogCompleted.acquire();

        // The receiver is unregistered only after the wait, so it stays registered until a reply
        // arrives.
        context.unregisterReceiver(resultReceiver);

        return dialogResultListener.getResult();
    }

    public static class DialogResultReceiver extends BroadcastReceiver {
        public DialogResultListener listener;

        public DialogResultReceiver(DialogResultListener dialogResultListener) {
            this.listener = dialogResultListener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String statusStr = intent.getStringExtra(EXTRA_DIALOG_RESULT_STATUS);

            // A missing or empty status counts as cancellation. A status name that is not a
            // DIALOG_RESULT_STATUS constant makes valueOf throw IllegalArgumentException.
            if (!TextUtils.isEmpty(statusStr)) {
                AsyncDialogResult.DIALOG_RESULT_STATUS status = AsyncDialogResult.DIALOG_RESULT_STATUS.valueOf(statusStr);

                switch (status) {
                    case OK:
                        Bundle result = intent.getBundleExtra(EXTRA_DIALOG_RESULT);
                        listener.onResultReceived(result);
                        break;
                    case CANCELLED:
                        listener.onCancelled();
                        break;
                }
            } else {
                listener.onCancelled();
            }
        }
    }
}
