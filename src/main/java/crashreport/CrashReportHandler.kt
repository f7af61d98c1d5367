/*
 * Installs a process-wide uncaught-exception handler that saves SDK-related crashes as instrument
 * reports, then passes every crash on to the handler it replaced. enable uploads stored reports
 * when the SDK is initialized, then installs the handler only once, recording it in instance.
 * uploadReports loads saved report files, keeps the valid ones in compareReports order, sends at
 * most five and clears those after a successful response.
 */
package crashreport

import androidx.annotation.RestrictTo
import com.facebook.internal.Utility
import org.json.JSONArray
import org.json.JSONException
import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.instrument.InstrumentUtility
import com.facebook.internal.instrument.ExceptionAnalyzer
import com.facebook.FacebookSdk
import kotlin.math.min

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class CrashReportHandler private constructor(private val defaultHandler: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(t: Thread, e: Throwable) {
        // Only SDK-related throwables are logged and reported, but every exception still reaches the
        // previous handler.
        if (InstrumentUtility.isSDKRelatedException(e)) {
            ExceptionAnalyzer.execute(e)
            // The saved report stays on storage until a later uploadReports call sends it.
            InstrumentData.Builder.build(e, InstrumentData.Type.CrashReport).save()
        }

        defaultHandler?.uncaughtException(t, e)
    }

    companion object {
        private val tag = CrashReportHandler::class.java.canonicalName
        var instance: CrashReportHandler? = null

        // Function is synchronized to avoid two instances of a report handler set.
        @Synchronized
        fun enable() {

            if (FacebookSdk.isInitialized()) {
                uploadReports()
            }

            // Once a handler is installed, repeated calls only repeat the upload above.
            if (instance != null) {
                return
            }
            // The current default is captured before being replaced so that crashes still chain to
            // it.
            val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
            val instance = CrashReportHandler(defaultHandler)
            CrashReportHandler.instance = instance
            Thread.setDefaultUncaughtExceptionHandler(instance)
        }

        fun uploadReports() {

            // When data processing is restricted, nothing is loaded or sent and stored reports
            // remain.
            if (Utility.isDataProcessingRestricted) return
            val reports = InstrumentUtility.listExceptionReportFiles().map {
                InstrumentData.Builder.load(it)
            }

            val validReports = reports.filter { inputElement ->
                inputElement.isValid
            }.sortedWith(Comparator(::compareReports))

            // At most five reports are sent at once.
            val jsonArray = JSONArray()
            // With eight valid reports, only indices 0 to 4 are sent.
            for (i in 0 until min(validReports.size, 5)) {
                jsonArray.put(validReports[i])
            }

            InstrumentUtility.sendReports("crash_reports", jsonArray) { response ->
                try {
                    if (response.error == null && response.jsonObject?.getBoolean("success") == true) {
                        // take(5) selects the same reports that were sent, so unsent ones stay
                        // stored for the next upload.
                        validReports.take(5).forEach { report ->
                            report.clear()
                        }
                    }
                } catch (e: JSONException) {
                    // A malformed response leaves the reports in place.
                }
            }
        }

        private fun compareReports(report1: InstrumentData, report2: InstrumentData): Int {
            return report1.compareTo(report2)
        }
    }
}
