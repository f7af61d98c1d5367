/*
 * Process-wide singleton that tracks whether the app is in the background and notifies registered
 * listeners when that changes. Activity created and resumed callbacks clear the background flag
 * and report false, while trim-memory level 20 sets it and reports true. hasResumed records that
 * some signal has arrived, so isInBackgroundOrDefault probes the process memory state only before
 * the first one. The listener list and the registration flag are guarded by the INSTANCE monitor,
 * and the two flags are atomics that callbacks flip without locking.
 */
package app.api.internal;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.concurrent.GuardedBy;

import com.google.android.gms.common.util.PlatformVersion;

public final class BackgroundDetector implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
    public static final BackgroundDetector INSTANCE = new BackgroundDetector();
    public final AtomicBoolean inBackground = new AtomicBoolean();
    public final AtomicBoolean hasResumed = new AtomicBoolean();
    @GuardedBy("instance")
    public final ArrayList<BackgroundListener> listeners = new ArrayList();
    @GuardedBy("instance")
    public boolean registered = false;

    public static void initialize(@NonNull Application application) {
        BackgroundDetector detector = INSTANCE;
        // The lock and flag make registration happen once; a later call, even with a different
        // Application, does nothing, so callbacks are never delivered twice.
        synchronized (detector) {
            if (!detector.registered) {
                application.registerActivityLifecycleCallbacks(detector);
                application.registerComponentCallbacks(detector);
                detector.registered = true;
            }
        }
    }

    public void addListener(@NonNull BackgroundListener listener) {
        synchronized (INSTANCE) {
            listeners.add(listener);
        }
    }

    /**
     * Before any lifecycle signal, below Jelly Bean this returns the caller's default; otherwise
     * it infers the state once from the process importance and then returns the tracked flag.
     */
    @TargetApi(16)
    public boolean isInBackgroundOrDefault(boolean z) {
        if (!hasResumed.get()) {
            if (!PlatformVersion.isAtLeastJellyBean()) {
                return z;
            }
            ActivityManager.RunningAppProcessInfo runningAppProcessInfo = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(runningAppProcessInfo);
            // Importance above 100 (foreground) means the process is not in the foreground.
            if (!hasResumed.getAndSet(true) && runningAppProcessInfo.importance > 100) {
                inBackground.set(true);
            }
        }
        return isInBackground();
    }

    public final void notifyListeners(boolean z) {
        synchronized (INSTANCE) {
            // Listeners are called in registration order while the INSTANCE lock is held.
            Iterator it = listeners.iterator();
            while (it.hasNext()) {
                ((BackgroundListener) it.next()).onBackgroundChanged(z);
            }
        }
    }

    @Override
    public final void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
        // compareAndSet makes listeners hear false only on a real change from background to
        // foreground, not on every created activity.
        boolean z = this.inBackground.compareAndSet(true, false);
        this.hasResumed.set(true);
        if (z) {
            notifyListeners(false);
        }
    }

    @Override
    public final void onActivityDestroyed(@NonNull Activity activity) {
    }

    @Override
    public final void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public final void onActivityResumed(@NonNull Activity activity) {
        boolean z = this.inBackground.compareAndSet(true, false);
        this.hasResumed.set(true);
        if (z) {
            notifyListeners(false);
        }
    }

    @Override
    public final void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public final void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public final void onConfigurationChanged(@NonNull Configuration configuration) {
    }

    @Override
    public final void onLowMemory() {
    }

    @Override
    public final void onTrimMemory(int i) {
        // Only trim level 20 marks the app as backgrounded. Because of compareAndSet, repeated
        // trims notify just once until a resume clears the flag.
        if (i == 20 && this.inBackground.compareAndSet(false, true)) {
            this.hasResumed.set(true);
            notifyListeners(true);
        }
    }

    @NonNull
    public static BackgroundDetector getInstance() {
        return INSTANCE;
    }

    public boolean isInBackground() {
        return inBackground.get();
    }

    public interface BackgroundListener {
        /**
         * Receives true when the app goes to the background and false when it returns.
         */
        void onBackgroundChanged(boolean isInBackground);
    }
}
