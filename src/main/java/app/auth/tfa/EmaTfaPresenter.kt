/*
 * Calls the two-factor screen makes: read or set the chosen method and statuses, switch method,
 * submit the code with credentials and sign-in type, and request an e-mailed code.
 */
package app.auth.tfa

import com.dordezo.androidkeepsolidcommon.commonsdk.entities.TFAStatuses
import mvp.MvpPresenter

/** Presenter of the two-factor code screen: the chosen method, its code, the e-mailed code. */
interface EmaTfaPresenter : MvpPresenter<EmaTfaView> {
    var selectedType: Int

    var tfaStatuses: TFAStatuses

    fun selectTfaType(type: Int, skipWarning: Boolean)

    fun submitTfaLogin(login: String, pass: String, tfaToken: String, socialAuthType: Int)

    fun sendTfaEmail(username: String)
}
