/*
 * Abstract base for work run against a client connection. Each task carries a request code, runs
 * through execute, and reports back through onResult, onException or onFailure.
 */
package app.api.internal;

import android.os.DeadObjectException;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Status;

public abstract class BaseApiTask {
    public final int requestCode;

    public BaseApiTask(int code) {
        requestCode = code;
    }

    /**
     * Only DeadObjectException may escape, so a dead remote process reaches the caller.
     */
    public abstract void execute(ClientConnection<?> client) throws DeadObjectException;

    public abstract void onResult(@NonNull ApiCallbacks callbacks, boolean success);

    public abstract void onException(@NonNull Exception ex);

    public abstract void onFailure(@NonNull Status status);

    public static Status statusFromRemoteException(RemoteException remoteException) {
        // Example: an exception of class RemoteException with message "x" gives code 19 and
        // "RemoteException: x".
        return new Status(19, remoteException.getClass().getSimpleName() + ": " + remoteException.getLocalizedMessage());
    }
}
