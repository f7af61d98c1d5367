package app.ema

import com.dordezo.sdk.emaui.fragment.auth.JalnoNixPresenter

/** Creates the account screens' presenters, one for each screen instance. */
object PresenterFactory {

    fun createAuthPresenter(): app.jalnonix.JalnoNixPresenter = JalnoNixPresenter()
}
