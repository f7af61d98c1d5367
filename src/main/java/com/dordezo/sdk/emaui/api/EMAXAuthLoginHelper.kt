/*
 * EMAXAuthLoginHelper signs in through the XAuth authorizer using the account's name. It wraps the
 * returned user info in an EMAResult and saves last-login details to EmaPreferences, either
 * synchronously or through an RxJava Single.
 */
package com.dordezo.sdk.emaui.api

import app.ema.EmaPreferences
import io.reactivex.rxjava3.core.Single
import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade
import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSIDAccount
import com.dordezo.sdk.emaui.model.EMAResult

class EMAXAuthLoginHelper {

    /**
     * This call blocks on the authorizer, and a KSException from it propagates before any
     * preference is written.
     */
    @Throws(KSException::class)
    fun loginXauth(ksidAccount: KSIDAccount): EMAResult {
        val ksAccountUserInfo = KSFacade.getInstance()
                .getAuthorizer()
                .authorizeXauth(ksidAccount.account.name)
        val result = EMAResult(true, ksidAccount.authType, false, false, ksAccountUserInfo, false)
        // For a guest result an empty login is stored; otherwise the user name is stored, and an
        // unconfirmed account sets the unconfirmed flag.
        EmaPreferences.saveLastLogin(
                if (result.isGuestLogin) "" else result.ksAccountUserInfo.userName)
        EmaPreferences.saveLastLoginType(result.authType)
        EmaPreferences.saveLoggedInAsGuest(result.isGuestLogin)
        EmaPreferences.saveLastLoginUnconfirmed(!result.ksAccountUserInfo.isConfirmed)
        return result
    }

    /**
     * Nothing runs until subscription. A KSException reaches subscribers as onError, on whatever
     * scheduler the caller supplies.
     */
    fun loginXauthAsync(ksidAccount: KSIDAccount): Single<EMAResult> {
        return Single
                .fromCallable {
                    loginXauth(ksidAccount)
                }
    }
}
