package com.dordezo.sdk.emaui.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import com.dordezo.sdk.emaui.activity.JalnoNixActivity
import com.dordezo.sdk.emaui.utils.EMAOnboardingInfo
import com.dordezo.sdk.emaui.utils.EMAConstants

/**
 * Each call adds extras to one shared Intent, so reusing a builder carries over every extra set
 * earlier.
 */
class EmaIntentBuilder {

    private val intent = Intent()

    /**
     * Pass sub id in EMA began intent
     * @param affiliateClickId String
     */
    fun setAffiliateClickId(affiliateClickId: String): EmaIntentBuilder {
        this.intent.putExtra("affiliate_click_id", affiliateClickId)
        return this
    }

    /**
     * Pass onboarding pages, can`t be null
     * @param info EMAOnboardingInfo
     */
    fun setOnboardingPages(info: EMAOnboardingInfo): EmaIntentBuilder {
        intent.putExtra("onboarding_pages", info)
        return this
    }

    /**
     * @param emailInputValue: email or username that will place in input field
     */
    fun setEmailInputValue(emailInputValue: String): EmaIntentBuilder {
        this.intent.putExtra("email_input_value", emailInputValue)
        return this
    }

    /**
     * Pass purchase data to login, an empty value is ignored
     *
     * @param lastPurchase: purchase data string
     */
    fun setLastPurchase(lastPurchase: String): EmaIntentBuilder {
        if (lastPurchase.isNotEmpty()) {
            this.intent.putExtra("purchase_data_to_login", lastPurchase)
        }

        return this
    }

    /**
     * Pass credentials of a ksid account to EMA
     *
     *@param login String login of ksid account, if null -> credentials are not passed
     *@param password String password of ksid account, if null -> credentials are not passed
     *@param authType Integer authtype of ksid account
     */
    fun setMigrationCredentials(
        login: String?,
        password: String?,
        authType: Int
    ): EmaIntentBuilder {
        // Login and password go in only as a pair, but the auth type is always written; passing -1
        // makes the activity treat it as absent.
        if (login != null && password != null) {
            this.intent.putExtra("ksid_migration_login", login)
            this.intent.putExtra("ksid_migration_password", password)
        }

        this.intent.putExtra("ksid_migration_authtype", authType)

        return this
    }

    fun startEma(starterActivity: Activity) {
        this.intent.setClass(starterActivity, JalnoNixActivity::class.java)
        // The same code that EMAHelper.getResult checks.
        starterActivity.startActivityForResult(intent, EMAConstants.EMA_ACTIVITY_RESULT_CODE)
    }

    fun startEma(fragment: Fragment) {
        this.intent.setClass(
            fragment.requireActivity(),
            JalnoNixActivity::class.java
        )
        fragment.startActivityForResult(intent, EMAConstants.EMA_ACTIVITY_RESULT_CODE)
    }


    fun startEma(context: Context, launcher: ActivityResultLauncher<Intent>) {
        this.intent.setClass(context, JalnoNixActivity::class.java)
        launcher.launch(intent)
    }

    /**
     * Clear saved guest login data when EMA starts.
     * @return EmaIntentBuilder
     */
    fun clearGuestLoginData(): EmaIntentBuilder {
        intent.putExtra("ema_clear_guest_login_data", true)
        return this
    }

    /**
     * Allow to log in as guest on EMA auth screen
     *
     * @param guestLoginAvailable Boolean
     * @return EmaIntentBuilder
     */
    fun setGuestLoginAvailable(guestLoginAvailable: Boolean): EmaIntentBuilder {
        this.intent.putExtra("ema_guest_login_available", guestLoginAvailable)

        return this
    }

    fun setNeedToLogOut(): EmaIntentBuilder {
        this.intent.putExtra("need_to_logout", true)

        return this
    }
}
