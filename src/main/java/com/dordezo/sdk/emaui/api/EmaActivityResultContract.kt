package com.dordezo.sdk.emaui.api

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.dordezo.sdk.emaui.model.EMAResult
import com.dordezo.sdk.emaui.utils.EMAConstants

class EmaActivityResultContract : ActivityResultContract<Intent, EMAResult?>() {
    /**
     * The input intent is returned as is, so it must already target JalnoNixActivity, as
     * EmaIntentBuilder.startEma sets.
     */
    override fun createIntent(context: Context, input: Intent): Intent {
        return input
    }

    override fun parseResult(resultCode: Int, intent: Intent?): EMAResult? {
        // The module's code is passed so getResult accepts it; this contract never had a request code of its
        // own.
        return EMAHelper.getResult(EMAConstants.EMA_ACTIVITY_RESULT_CODE, resultCode, intent)
    }
}
