/*
 * Uploads saved ANR reports and starts the watchdog that records new ones. start runs at most once
 * per process; when automatic app event logging is enabled it first calls reportAnrs. reportAnrs
 * loads report files, drops invalid ones, sorts the rest and sends up to five, with
 * handleUploadResponse clearing reports after a successful reply. Each method checks CrashShield
 * first and hands any Throwable to it instead of rethrowing.
 */
package app.anr

import androidx.annotation.RestrictTo
import androidx.annotation.VisibleForTesting
import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.instrument.InstrumentUtility
import com.facebook.FacebookSdk
import com.facebook.GraphResponse
import app.crash.CrashShield
import com.facebook.internal.Utility
import org.json.JSONArray
import org.json.JSONException
import java.util.concurrent.atomic.AtomicBoolean

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object AnrReporter {
    private val started = AtomicBoolean(false)

    @JvmStatic
    @Synchronized
    fun start() {
        if (CrashShield.isCrashed(AnrReporter::class.java)) return
        try {
            // getAndSet returns the previous value, so only the first caller gets past here; later
            // calls return even if that first call failed further down.
            if (started.getAndSet(true)) return
            // Existing reports are uploaded before the watchdog begins polling for new ones.
            if (FacebookSdk.getAutoLogAppEventsEnabled()) reportAnrs()
            AnrWatchdog.startWatchdog()
        } catch (t: Throwable) {
            CrashShield.reportCrash(t, AnrReporter::class.java)
        }
    }

    @VisibleForTesting
    @JvmStatic
    fun reportAnrs() {
        if (CrashShield.isCrashed(AnrReporter::class.java)) return
        try {
            // Returns before any report file is read when data processing is restricted.
            if (Utility.isDataProcessingRestricted) return

            // Sorted with InstrumentData.compareTo so that the first five in that order are the ones
            // sent.
            val reports = InstrumentUtility.listAnrReportFiles()
                    .map { InstrumentData.Builder.load(it) }
                    .filter(InstrumentData::isValid)
                    .sortedWith { r1, r2 -> compareReports(r1, r2) }

            // At most 5 reports are sent at once
            val reportsArray = JSONArray().apply {
                // With 8 valid reports minOf gives 5, so indices 0 to 4 are put; with 2 reports
                // only indices 0 and 1 are put.
                for (i in 0 until minOf(reports.size, 5)) {
                    put(reports[i])
                }
            }

            InstrumentUtility.sendReports("anr_reports", reportsArray) { handleUploadResponse(reports, it) }
        } catch (t: Throwable) {
            CrashShield.reportCrash(t, AnrReporter::class.java)
        }
    }

    /**
     * Comparator wrapper: it yields 0, meaning equal, when CrashShield has flagged this class or
     * compareTo throws, so the sort still completes.
     */
    private fun compareReports(r1: InstrumentData, r2: InstrumentData): Int {
        if (CrashShield.isCrashed(AnrReporter::class.java)) return 0
        return try {
            r1.compareTo(r2)
        } catch (t: Throwable) {
            CrashShield.reportCrash(t, AnrReporter::class.java)
            0
        }
    }

    private fun handleUploadResponse(reports: List<InstrumentData>, response: GraphResponse) {
        if (CrashShield.isCrashed(AnrReporter::class.java)) return
        try {
            try {
                // The reply must carry success set to true. A missing key throws JSONException,
                // which is ignored here and leaves the reports uncleared.
                if (response.error == null && response.jsonObject?.getBoolean("success") == true) {
                    reports.forEach(InstrumentData::clear)
                }
            } catch (e: JSONException) {
                // do nothing
            }
        } catch (t: Throwable) {
            CrashShield.reportCrash(t, AnrReporter::class.java)
        }
    }
}
