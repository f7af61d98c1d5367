/*
 * Keeps the sign-in flow's persistent flags and values in the shared KSPreferencesManager
 * singleton, with one fixed key per setting. Where a getter and a setter pair up, they use the
 * same key. Nothing is cached here, so every call goes straight to the preference store. Saving a
 * last login also raises the user-changed flag, and the one-time-password check is derived from
 * the stored email rather than kept under a key of its own.
 */
package app.ema

import com.dordezo.androidkeepsolidcommon.commonsdk.utils.KSPreferencesManager

object EmaPreferences {

    fun isAuthorizedAfterRegistration(): Boolean =
        KSPreferencesManager.getInstance()
            .getBooleanPreference("EMA_PREF_KEY_AUTHORIZED_AFTER_REGISTRATION", false)

    fun saveAuthorizedAfterRegistration(value: Boolean) {
        KSPreferencesManager.getInstance()
            .saveBooleanPreference("EMA_PREF_KEY_AUTHORIZED_AFTER_REGISTRATION", value)
    }

    fun getCompanyDomain(): String =
        KSPreferencesManager.getInstance().getPreference("EMA_PREF_KEY_COMPANY_DOMAIN", "")

    fun saveCompanyDomain(domain: String) {
        KSPreferencesManager.getInstance()
            .savePreference("EMA_PREF_KEY_COMPANY_DOMAIN", domain)
    }

    fun getRefreshToken(): String =
        KSPreferencesManager.getInstance().getPreference("EMA_PREF_KEY_GR_TOKEN","")

    fun saveRefreshToken(refreshToken: String) {
        KSPreferencesManager.getInstance()
            .savePreference("EMA_PREF_KEY_GR_TOKEN", refreshToken)
    }

    fun getLastException(): Int =
        KSPreferencesManager.getInstance().getIntPreference("EMA_PREF_KEY_LAST_EXCEPTION")

    /**
     * Falls back to 5000 until a value has been saved with saveLastTimerValue.
     */
    fun getLastTimerValue(): Int =
        KSPreferencesManager.getInstance().getIntPreference("EMA_PREF_KEY_LAST_TIMER_VALUE", 5000)

    fun getLastLogin(): String? =
        KSPreferencesManager.getInstance().getPreference("EMA_PREF_KEY_LAST_LOGIN")

    fun saveOneTimePasswordEmail(email: String?) {
        KSPreferencesManager.getInstance()
            .savePreference("EMA_PREF_KEY_ONE_TIME_PASSWORD_EMAIL", email)
    }

    fun isUserChanged(): Boolean =
        KSPreferencesManager.getInstance().getBooleanPreference("EMA_PREF_KEY_USER_CHANGED", false)

    fun saveLastException(code: Int) {
        KSPreferencesManager.getInstance()
            .saveIntPreference("EMA_PREF_KEY_LAST_EXCEPTION", code)
    }

    /**
     * Resets by writing 0 under the key rather than removing it, so getLastException reads 0
     * afterwards.
     */
    fun clearLastException() {
        KSPreferencesManager.getInstance().saveIntPreference(
            "EMA_PREF_KEY_LAST_EXCEPTION", 0
        )
    }

    fun getLastLoginType(): Int =
        KSPreferencesManager.getInstance().getIntPreference("EMA_PREF_KEY_LAST_LOGIN_TYPE")

    /**
     * Passes null as the default, so an email that was never saved comes back as null.
     */
    fun getOneTimePasswordEmail(): String? =
        KSPreferencesManager.getInstance().getPreference("EMA_PREF_KEY_ONE_TIME_PASSWORD_EMAIL", null)

    fun isOnboardingShown(): Boolean =
        KSPreferencesManager.getInstance().getBooleanPreference("EMA_PREF_KEY_ONBOARDING_SHOWED", false)

    fun isLastLoginUnconfirmed(): Boolean =
        KSPreferencesManager.getInstance().getBooleanPreference("EMA_PREF_KEY_LAST_LOGIN_UNCONFIRMED")

    fun saveLastLoginUnconfirmed(unconfirmed: Boolean) {
        KSPreferencesManager.getInstance().saveBooleanPreference(
            "EMA_PREF_KEY_LAST_LOGIN_UNCONFIRMED",
            unconfirmed
        )
    }

    fun isLoggedInAsGuest(): Boolean =
        KSPreferencesManager.getInstance().getBooleanPreference("EMA_PREF_KEY_USER_LOGGED_IN_AS_GUEST")

    fun saveLoggedInAsGuest(isGuest: Boolean) {
        KSPreferencesManager.getInstance().saveBooleanPreference(
            "EMA_PREF_KEY_USER_LOGGED_IN_AS_GUEST",
            isGuest
        )
    }

    /**
     * True only for a stored email that is neither null nor empty: a value that was never saved,
     * or was saved as null, gives false.
     */
    fun hasOneTimePassword(): Boolean {
        val oneTimePassword = getOneTimePasswordEmail()
        return !oneTimePassword.isNullOrEmpty()
    }

    fun saveLastAuthState(value: Int) {
        KSPreferencesManager.getInstance()
            .saveIntPreference("EMA_PREF_KEY_LAST_AUTH_STATE", value)
    }

    fun saveLastTimerValue(value: Int) {
        KSPreferencesManager.getInstance()
            .saveIntPreference("EMA_PREF_KEY_LAST_TIMER_VALUE", value)
    }

    /**
     * Every new last-login value also sets the user-changed flag to true; in this object only a
     * direct saveUserChanged(false) writes it back.
     */
    fun saveLastLogin(value: String) {
        KSPreferencesManager.getInstance()
            .savePreference("EMA_PREF_KEY_LAST_LOGIN", value)
        saveUserChanged(true)
    }

    fun saveLastLoginType(lastLoginType: Int) {
        KSPreferencesManager.getInstance()
            .saveIntPreference("EMA_PREF_KEY_LAST_LOGIN_TYPE", lastLoginType)
    }

    /**
     * One-way within this object: no call here writes false back to this key.
     */
    fun markOnboardingShown() {
        KSPreferencesManager.getInstance()
            .saveBooleanPreference("EMA_PREF_KEY_ONBOARDING_SHOWED", true)
    }

    fun saveUserChanged(value: Boolean) {
        KSPreferencesManager.getInstance()
            .saveBooleanPreference("EMA_PREF_KEY_USER_CHANGED", value)
    }
}
