/*
 * What the presenter can show: the active method, a lockout in seconds, the available methods by
 * type, the backup-code warning, input errors and the successful result.
 */
package app.auth.tfa

import com.dordezo.sdk.emaui.model.EMAResult
import mvp.ProgressView

/** The two-factor code screen as its presenter sees it. */
interface EmaTfaView : ProgressView {
    fun setTfaType(tfaType: Int)

    fun showBlockedError(secs: Int)

    fun setMethodsAvailableMapping(mapping: HashMap<Int, Boolean>?)

    fun showBackupCodeWarningDialog()

    fun showNotEnoughSymbolsError()

    fun showWrongCodeError(isShow: Boolean)

    fun showAuthSuccess(result: EMAResult)
}
