/*
 * Wraps a RemoteCall so it can run against a connected client and settle a TaskCompletionSource.
 * execute passes the connection's client and the completion source to the RemoteCall. Failures
 * reach that same completion source, either directly as exceptions or as a Status that the
 * ExceptionConverter turns into an exception. Questions about required features and auto-resolve
 * are answered from the RemoteCall itself.
 */
package app.api.internal;

import android.os.DeadObjectException;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Status;

import api.Api;
import tasks.TaskCompletionSource;

public final class ApiCallTask<ResultT> extends ApiTask {
    public final TaskCompletionSource<ResultT> completionSource;
    public final RemoteCall<Api.Client, ResultT> executor;
    public final ExceptionConverter exceptionConverter;

    public ApiCallTask(int i, RemoteCall<Api.Client, ResultT> remoteCall, TaskCompletionSource<ResultT> taskCompletionSource, ExceptionConverter exceptionConverter) {
        super(i);
        this.completionSource = taskCompletionSource;
        this.executor = remoteCall;
        this.exceptionConverter = exceptionConverter;
        // Request code 2 cannot be combined with a RemoteCall that requires auto-resolve. Because
        // the constructor throws in that case, no such instance ever exists.
        if (i == 2 && remoteCall.requiresAutoResolve()) {
            throw new IllegalArgumentException("Best-effort write calls cannot pass methods that should auto-resolve missing features.");
        }
    }

    @Override
    public final void execute(ClientConnection<?> clientConnection) throws DeadObjectException {
        try {
            executor.accept(clientConnection.getClient(), completionSource);
        } catch (DeadObjectException e) {
            // A dead binder is rethrown instead of settling the task, so the caller that owns the
            // connection can react to the lost remote process.
            throw e;
        } catch (RemoteException e) {
            // Other binder errors become a Status with code 19, and onFailure maps that Status to
            // an exception through the converter.
            onFailure(BaseApiTask.statusFromRemoteException(e));
        } catch (RuntimeException e) {
            // Runtime errors thrown inside the RemoteCall fail the task as they are, without going
            // through the converter.
            completionSource.setException(e);
        }
    }

    @Override
    public final void onFailure(@NonNull Status status) {
        completionSource.setException(this.exceptionConverter.toException(status));
    }

    @Override
    public final void onException(@NonNull Exception exc) {
        completionSource.setException(exc);
    }

    @Override
    public final void onResult(@NonNull ApiCallbacks apiCallbacks, boolean z) {
        // The completion source and the flag are handed to the callbacks, which decide how the
        // result is recorded.
        apiCallbacks.complete(completionSource, z);
    }

    @Override
    public final boolean requiresAutoResolve(ClientConnection<?> clientConnection) {
        return executor.requiresAutoResolve();
    }

    @Nullable
    @Override
    public final Feature[] getRequiredFeatures(ClientConnection<?> clientConnection) {
        return executor.getFeatures();
    }
}
