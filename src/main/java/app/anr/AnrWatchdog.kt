/*
 * Polls every 500 ms on one background thread for this app's processes that are not responding.
 * When it finds one, it saves a report built from the main thread's stack trace. startWatchdog
 * schedules pollErrorState, which gets the ActivityManager from the application context and passes
 * it to reportAnrProcesses. lastMessage holds the last saved trace, so an ANR that stays visible
 * across many polls with the same trace is saved once.
 */
package app.anr

import android.app.ActivityManager
import android.content.Context
import android.os.Looper
import androidx.annotation.RestrictTo
import androidx.annotation.VisibleForTesting
import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.instrument.InstrumentUtility
import com.facebook.FacebookSdk
import app.crash.CrashShield
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal object AnrWatchdog {
    /**
     * Compared with each error process's uid so that other apps' ANRs are ignored.
     */
    private val uid = android.os.Process.myUid()

    /**
     * A single thread runs every poll in turn.
     */
    private val scheduler = Executors.newSingleThreadScheduledExecutor()
    private var lastMessage: String? = ""
    private val anrCheckTask = Runnable { pollErrorState() }

    @JvmStatic
    fun pollErrorState() {
        if (CrashShield.isCrashed(AnrWatchdog::class.java)) return
        // Ordinary exceptions, such as a failed cast or an unavailable context, are dropped
        // silently; only other Throwables reach CrashShield.
        try {
            val context = FacebookSdk.getApplicationContext()
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            reportAnrProcesses(am)
        } catch (e: Exception) {
            // do nothing
        } catch (e: Throwable) {
            CrashShield.reportCrash(e, AnrWatchdog::class.java)
        }
    }

    @VisibleForTesting
    @JvmStatic
    fun reportAnrProcesses(am: ActivityManager?) {
        if (CrashShield.isCrashed(AnrWatchdog::class.java)) return
        try {
            // A null manager or a null error list ends this poll at once.
            val errorProcesses = am?.processesInErrorState ?: return
            for (process in errorProcesses) {
                if (process.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING &&
                        process.uid == uid) {
                    // The trace is taken from this process's main looper thread, not from the
                    // process info.
                    val thread = Looper.getMainLooper().thread
                    val trace = InstrumentUtility.getStackTrace(thread)
                    // Report each distinct main thread trace only once
                    if (trace != lastMessage && InstrumentUtility.isSDKRelatedThread(thread)) {
                        lastMessage = trace
                        val report = InstrumentData.Builder.build(process.shortMsg, trace)
                        report.save()
                    }
                }
            }
        } catch (t: Throwable) {
            CrashShield.reportCrash(t, AnrWatchdog::class.java)
        }
    }

    @VisibleForTesting
    @JvmStatic
    fun startWatchdog() {
        if (CrashShield.isCrashed(AnrWatchdog::class.java)) return
        try {
            // Runs immediately, then every 500 ms; each call to startWatchdog adds another
            // scheduled task.
            scheduler.scheduleAtFixedRate(anrCheckTask, 0, 500, TimeUnit.MILLISECONDS)
        } catch (e: Throwable) {
            CrashShield.reportCrash(e, AnrWatchdog::class.java)
        }
    }
}
