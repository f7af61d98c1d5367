/*
 * Checks and requests the system VPN permission. isVpnPermissionGranted asks VpnService.prepare,
 * where a null intent means the permission is already held. confirmVpnPermission shows the
 * permission dialog and reports the outcome to a listener. requestVpnPermissionBlocking wraps that
 * call in a semaphore to turn the listener callback into a boolean return value.
 */
package vpn;

import android.content.Context;
import android.content.Intent;
import android.net.VpnService;

import com.dordezo.androidkeepsolidcommon.commonsdk.utils.ConfirmationDialogListener;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.dialogs.AsyncDialogsManager;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.dialogs.DialogActivity;

import java.util.concurrent.Semaphore;

public class VpnPermissionHelper {

    public static boolean isVpnPermissionGranted(Context context) {
        Intent vpnPrepareIntent = VpnService.prepare(context.getApplicationContext());
        new StringBuilder().append("isSystemPermissionObtained ").append(vpnPrepareIntent == null);
        return vpnPrepareIntent == null;
    }

    public static void confirmVpnPermission(Context context, ConfirmationDialogListener confirmationDialogListener) {
        try {
            // A non-null dialog result counts as confirmation and null as cancellation; showDialog
            // declares InterruptedException, which is mapped to a cancellation below.
            if (AsyncDialogsManager.showDialog(context, DialogActivity.DIALOG.OBTAIN_LAUNCH_VPN_PERMISSION) != null) {
                confirmationDialogListener.onConfirmed();
            } else {
                confirmationDialogListener.onCancelled();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            confirmationDialogListener.onCancelled();
        }
    }

    // Shows the permission dialog and blocks until the user answers
    public static boolean requestVpnPermissionBlocking(Context context) {
        // The single permit is taken at once so that the second acquire below blocks until a
        // listener callback releases it.
        final Semaphore semaphore = new Semaphore(1);
        try {
            semaphore.acquire();
            ConfirmationDialogListener confirmationDialogListener = new ConfirmationDialogListener() {
                @Override
                public void onCancelled() {
                    // super runs before the release, so the listener's own state is updated before
                    // the waiting thread reads isConfirmed.
                    super.onCancelled();
                    semaphore.release();
                }

                @Override
                public void onConfirmed() {
                    super.onConfirmed();
                    semaphore.release();
                }
            };
            confirmVpnPermission(context, confirmationDialogListener);
            // Waits for onConfirmed or onCancelled; if the listener was already called
            // synchronously, the permit is back and this returns at once.
            semaphore.acquire();
            return confirmationDialogListener.isConfirmed();

        } catch (InterruptedException e) {
            // An interrupt during either acquire is reported as a refusal.
            e.printStackTrace();
            return false;
        }



    }
}
