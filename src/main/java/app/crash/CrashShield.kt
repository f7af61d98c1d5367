/*
 * Records each listener passed to reportCrash with a throwable, so isCrashed can report it later,
 * and hands the throwable to the Facebook SDK's exception analysis and instrument reporting when
 * automatic event logging is on. Nothing is recorded until enable has been called. Tracked
 * listeners are held weakly, so one drops out of the set once nothing else references it.
 */
package app.crash

import android.os.Handler
import android.os.Looper
import androidx.annotation.VisibleForTesting
import java.util.Collections
import java.util.WeakHashMap
import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.instrument.ExceptionAnalyzer
import com.facebook.FacebookSdk

object CrashShield {

    var enabled: Boolean = false

    /**
     * Backed by a WeakHashMap, so membership is by equals and hashCode and entries do not keep
     * listeners alive.
     */
    private val trackedObjects: MutableSet<Any> = Collections.newSetFromMap(WeakHashMap<Any, Boolean>())

    @JvmStatic
    fun enable() {
        enabled = true
    }

    @JvmStatic
    fun reportCrash(throwable: Throwable, listener: Any) {
        if (!enabled)
            return // ignore if shield isn't enabled

        trackedObjects.add(listener) // remember the object so isCrashed reports it

        if (FacebookSdk.getAutoLogAppEventsEnabled()) {
            ExceptionAnalyzer.execute(throwable)
            InstrumentData.Builder.build(throwable, InstrumentData.Type.CrashShield).save()
        }
        rethrowOnMainThread(throwable)
    }

    @JvmStatic
    fun isCrashed(listener: Any) : Boolean = trackedObjects.contains(listener)

    // Posts the throwable to the main thread so it surfaces there as a crash.
    @JvmStatic
    @VisibleForTesting
    fun rethrowOnMainThread(throwable: Throwable) {
        if (shouldRethrow()) {
            Handler(Looper.getMainLooper()).post { throw RuntimeException(throwable) }
        }
    }

    @JvmStatic
    @VisibleForTesting
    fun shouldRethrow(): Boolean {
        // As written this returns false, so rethrowOnMainThread posts nothing.
        return false
    }
}
