/*
 * Runs caller-supplied Callables on an injected ExecutorService and reports each outcome to an
 * optional VPNUCallback on the Android main thread. submit wraps the work so that a result goes
 * through dispatchSuccess and notifySuccess, and a KSException goes through dispatchException and
 * notifyException. Both paths end in runOnMainThread, which posts to the shared static main-looper
 * Handler unless the caller is already on the main thread.
 */
package app.request;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.transport.VPNUCallback;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class CallbackExecutor {

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    @NonNull
    public ExecutorService executor;

    public static  final Thread mainThread = Looper.getMainLooper().getThread();

    public CallbackExecutor(@NonNull ExecutorService executor) {
        this.executor = executor;
    }

    /**
     * The returned Future holds the callable's result on success. On a KSException it holds null
     * after onException is scheduled. Any other exception is left in the Future and no callback is
     * invoked.
     */
    @NonNull
    public <T> Future<T> submit(@NonNull final Callable<T> callable, @Nullable final VPNUCallback<T> callback){
        return executor.submit(new Callable<T>() {
            @Override
            public T call() throws Exception {
                try {
                    T result = callable.call();
                    // This call is inside the try, but from a worker thread it only posts, so
                    // onSuccess runs later on the main thread and its failures are not caught
                    // here.
                    dispatchSuccess(CallbackExecutor.this, result, callback);
                    return result;
                } catch (KSException e) {
                    dispatchException(CallbackExecutor.this, e, callback);
                }
                return null;
            }
        });
    }

    public static <T> void dispatchSuccess(CallbackExecutor myCallbackExecutor, final T result, @Nullable final VPNUCallback<T> callback) {
        myCallbackExecutor.notifySuccess(result, callback);
    }

    public static <T> void dispatchException(CallbackExecutor myCallbackExecutor, final KSException exception, @Nullable final VPNUCallback<T> callback) {
        myCallbackExecutor.notifyException(exception, callback);
    }

    public final <T> void notifyException(final KSException exception, @Nullable final VPNUCallback<T> callback) {
        if (callback != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onException(exception);
                }
            });
        }
    }

    public final <T> void notifySuccess(final T result, @Nullable final VPNUCallback<T> callback) {
        if (callback != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(result);
                }
            });
        }
    }

    /**
     * Comparing against mainThread skips the Handler queue when already on the main thread, so the
     * runnable then runs synchronously before this method returns.
     */
    public final void runOnMainThread(@NonNull Runnable runnable) {
        if (Thread.currentThread() != mainThread)
            mainHandler.post(runnable);
        else
            runnable.run();
    }
}
