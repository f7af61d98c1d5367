/*
 * Answers the account manager's calls for one account type and refuses nearly all of them.
 * addAccount, confirmCredentials, getAuthToken and updateCredentials return an error bundle,
 * editProperties throws, and hasFeatures always answers no.
 */
package authenticator

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.content.Context
import android.os.Bundle

/**
 * The system account type's authenticator: the accounts are added by the apps themselves
 * (AccountManagerHelper.saveAccount), so adding one from Settings, tokens and credential checks
 * are answered as unsupported.
 */
class AccountAuthenticator(context: Context) : AbstractAccountAuthenticator(context) {

    /**
     * Unlike the other refusals, this one throws instead of returning an error bundle.
     */
    override fun editProperties(response: AccountAuthenticatorResponse?, accountType: String?): Bundle? =
        throw UnsupportedOperationException()

    override fun addAccount(
        response: AccountAuthenticatorResponse?, accountType: String?, authTokenType: String?,
        requiredFeatures: Array<out String>?, options: Bundle?
    ): Bundle = unsupported()

    override fun confirmCredentials(
        response: AccountAuthenticatorResponse?, account: Account?, options: Bundle?
    ): Bundle = unsupported()

    override fun getAuthToken(
        response: AccountAuthenticatorResponse?, account: Account?, authTokenType: String?, options: Bundle?
    ): Bundle = unsupported()

    /**
     * No token types exist, so none has a label.
     */
    override fun getAuthTokenLabel(authTokenType: String?): String? = null

    override fun updateCredentials(
        response: AccountAuthenticatorResponse?, account: Account?, authTokenType: String?, options: Bundle?
    ): Bundle = unsupported()

    override fun hasFeatures(
        response: AccountAuthenticatorResponse?, account: Account?, features: Array<out String>?
    ): Bundle = Bundle().apply { putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false) }

    /**
     * AccountManager hands a result that holds KEY_ERROR_CODE back to the caller as a failure,
     * here ERROR_CODE_UNSUPPORTED_OPERATION.
     */
    private fun unsupported(): Bundle = Bundle().apply {
        putInt(AccountManager.KEY_ERROR_CODE, AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION)
        putString(AccountManager.KEY_ERROR_MESSAGE, "unsupported")
    }
}
