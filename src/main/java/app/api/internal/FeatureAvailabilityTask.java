/*
 * Listener task with request code 4 that looks up a listener registration by key in the
 * connection's listener map and settles a Boolean completion source. When the map has no
 * registration for the key, it requests no auto-resolve and needs no features, and clearListener
 * completes with false.
 */
package app.api.internal;

import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.Feature;

import tasks.TaskCompletionSource;

public final class FeatureAvailabilityTask extends ListenerTask<Boolean> {
    public final ListenerKey<?> listenerKey;

    public FeatureAvailabilityTask(ListenerKey<?> listenerKey, TaskCompletionSource<Boolean> taskCompletionSource) {
        super(4, taskCompletionSource);
        this.listenerKey = listenerKey;
    }

    @Override
    public final void onResult(@NonNull ApiCallbacks apiCallbacks, boolean z) {
    }

    @Override
    public final boolean requiresAutoResolve(ClientConnection<?> clientConnection) {
        if (((ListenerRegistration) clientConnection.getListenerMap().get(listenerKey)) != null) {
            throw null;
        }
        return false;
    }

    @Nullable
    @Override
    public final Feature[] getRequiredFeatures(ClientConnection<?> clientConnection) {
        if (((ListenerRegistration) clientConnection.getListenerMap().get(listenerKey)) != null) {
            throw null;
        }
        return null;
    }

    @Override
    public final void clearListener(ClientConnection<?> clientConnection) throws RemoteException {
        // remove is used instead of get, so once this line runs the map holds no entry for the
        // key.
        ListenerRegistration listenerRegistration = (ListenerRegistration) clientConnection.getListenerMap().remove(listenerKey);
        if (listenerRegistration != null) {
            clientConnection.getClient();
            throw null;
        }
        // Reached only when no registration was present, and the result false reports that.
        completionSource.setResult(Boolean.FALSE);
    }
}
