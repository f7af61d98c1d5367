/*
 * Base presenter that ties an Rx subscription container to the view's lifecycle and handles shared
 * login results and errors. The view must be attached before onCreate or onCreateView, because
 * those callbacks and the teardown ones call isFragment to decide which pair creates and disposes
 * the container. The login-result path updates stored account data and then hands off to
 * hideLoading. The error paths log first, drop ignorable errors, send auth and subscription
 * failures to reauth and show the rest.
 */
package app.mvp

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AlertDialog
import app.billing.BillingManager
import com.evernote.android.state.StateSaver
import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade
import com.dordezo.dnsfirewall.app.FwApplication
import com.dordezo.dnsfirewall.repository.exceptions.FwPurchaseException
import com.dordezo.sdk.emaui.api.EMAHelper
import com.dordezo.sdk.emaui.model.EMAResult
import com.dordezo.sdk.emaui.utils.EMAConstants
import app.helpers.DialogHelper
import app.helpers.ErrorMessages
import app.helpers.isAuthFailure
import app.helpers.isSubscriptionError
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.exceptions.CompositeException
import io.reactivex.rxjava3.exceptions.UndeliverableException
import javax.inject.Inject
import app.session.PreferencesManager
import app.session.Repository
import app.session.SessionManager
import app.rx.RxSchedulers

/**
 * Abstract presenter class from all other presenters must be inherited, because it provides us
 * basic methods for creating/destroying view, managing dialogs and operations
 *
 * @param <V> - view interface
 */
abstract class BasePresenter<V : BaseView> : PresenterLifecycle<V> {
    /**
     * Set by attachView and cleared only by releaseView, so detachView can still read it; each
     * view call is a safe call and does nothing once it is null.
     */
    var view: V? = null

    /**
     * Activities get this container in onCreate and have it disposed in detachView; fragments get
     * a new one in onCreateView and have it disposed in onDestroyView.
     */
    var disposables: CompositeDisposable? = null
    open val LOG_TAG = javaClass.simpleName
    @Inject lateinit var sdkApiFacade: KSFacade

    @Inject lateinit var dialogProvider: DialogHelper
    @Inject lateinit var fwFacade: SessionManager
    @Inject lateinit var fwVpnManager: Repository
    @Inject lateinit var preferencesManager: PreferencesManager
    @Inject lateinit var purchaseManager: BillingManager

    override fun attachView(contractView: V) {
        this.view = contractView
    }

    /**
     * Disposes only while a non-fragment view is still set; if releaseView ran first the check
     * sees null and nothing is disposed, so releaseView must come after this call.
     */
    override fun detachView() {
        if (view?.isFragment() == false) {
            disposables?.dispose()
            disposables = null
        }
    }

    /**
     * Starts true, goes false in onDestroyView and back to true in onCreateView; the private
     * setter keeps other code from changing it.
     */
    var isAttached = true
        private set

    override fun onSaveInstanceState(outState: Bundle) {
        StateSaver.saveInstanceState(this, outState)
    }

    override fun onRestoreInstanceState(bundle: Bundle?) {
        StateSaver.restoreInstanceState(this, bundle)
    }

    /**
     * A null view passes this check and also the one in onCreate, so with no view attached both
     * callbacks create a container.
     */
    override fun onCreateView() {
        isAttached = true
        if (view?.isFragment() != false) {
            disposables = CompositeDisposable()
        }
    }

    override fun onDestroyView() {
        isAttached = false
        if (view?.isFragment() == true) {
            disposables?.dispose()
            disposables = null
        }
    }

    override fun onCreate() {
        if (view?.isFragment() != true) {
            disposables = CompositeDisposable()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // request code of the EMA login screen
        if (requestCode == EMAConstants.EMA_ACTIVITY_RESULT_CODE) {
            val result = EMAHelper.getResult(requestCode, resultCode, data)
            // A null result, a cancel or a failed auth falls through to finishIfNoToken.
            if (result != null && !result.isUserCanceled() && result.isAuthSuccess()) {
                if (result.isAuthorizedAfterRegistration()) {
                    val instance = FwApplication.getInstance()
                    instance.appsFlyerHelper.trackRegistration()
                } else {
                    val instance = FwApplication.getInstance()
                    instance.appsFlyerHelper.trackFirstLogin()
                }
                preferencesManager.saveGuestFlag(result.isGuestLogin())
                preferencesManager.clearLastSentFirebaseToken()

                // Fire-and-forget refresh on the io scheduler; errors are only printed, and the
                // steps below run without waiting for it.
                fwVpnManager.refresh().subscribeOn(RxSchedulers.io())
                    .subscribe({
                    }) { e -> e.printStackTrace() }

                preferencesManager.saveUserInfo(result.getKsAccountUserInfo())
                preferencesManager.saveAccountStatus(null)
                preferencesManager.saveKsAccountStatus(null)
                preferencesManager.saveSalesBanner(null)
                purchaseManager.clearLists()
                // Runs last, after all stored login data is updated; the base version ignores the
                // result and only resets the router.
                hideLoading(result)
            } else {
                finishIfNoToken()
            }
        }
    }

    override fun releaseView() {
        view = null
    }

    override fun onViewReady() {}

    override fun onDestroy() {}

    override fun onPause() {}

    override fun onResume() {}

    override fun onStart() {}

    override fun onStop() {}

    open fun finishIfNoToken() {
        // A null token and an empty token are treated alike, and both close the activity.
        if (sdkApiFacade.requestTransport.accessToken.isNullOrEmpty()) {
            view?.baseActivity?.finish()
        }
    }

    open fun hideLoading(emaResult: EMAResult) {
        view?.baseActivity?.resetRouterWhenResumed()
    }

    /**
     * Recurses into CompositeException causes, nested ones included, and returns true if any one
     * cause is ignorable; for example, a composite of an IOException and an UndeliverableException
     * gives true.
     */
    fun isIgnorableError(e: Throwable): Boolean {
        if (e is CompositeException) {
            for (cause in e.exceptions) {
                if (isIgnorableError(cause)) {
                    return true
                }
            }
            return false
        }
        if (e is FwPurchaseException) {
            val code = e.code
            // Only these three purchase codes count as ignorable; any other code falls through and
            // ends in false.
            if (code == 5 || code == 1 || code == 4) {
                return true
            }
        }
        if (e is UndeliverableException) {
            return true
        }
        return false
    }

    open fun showErrorDialog(
        exception: Throwable, okClick: () -> Unit,
        cancelClick: (() -> Unit)?,
        okButtonText: String,
        cancelButtonText: String
    ): AlertDialog? {
        // Logging runs before the ignore check, so ignorable errors are still logged; the cast
        // throws ClassCastException for a Throwable that is not an Exception.
        ErrorMessages.logError(view?.baseActivity, exception as Exception, LOG_TAG)
        if (isIgnorableError(exception)) {
            return null
        }
        // Returns null both when the error is ignored and when it is sent to reauth; only other
        // errors produce a dialog.
        return if (exception.isSubscriptionError() || exception.isAuthFailure()) {
            view?.reauth(); null

        } else {
            // All messages are joined with commas into one dialog; each button dismisses it before
            // running its callback, and there is no cancel listener when cancelClick is null.
            dialogProvider.showDialog(
                view?.baseActivity,
                false,
                null,
                TextUtils.join(",", ErrorMessages.getErrorMessages(exception)),
                okButtonText,
                { di, i -> di.dismiss(); okClick.invoke() },
                cancelButtonText,
                cancelClick?.let { c -> DialogInterface.OnClickListener { di, i -> di.dismiss(); c.invoke() } },
                null,
                null, null, null
            )
        }
    }

    open fun handleError(exception: Throwable) {
        ErrorMessages.logError(view?.baseActivity, exception as Exception, LOG_TAG)
        if (isIgnorableError(exception)) {
            return
        }
        if (exception.isSubscriptionError() || exception.isAuthFailure()) {
            view?.reauth()
            return
        }
        // Unlike showErrorDialog, each non-empty message is shown on its own and empty strings are
        // skipped.
        for (error in ErrorMessages.getErrorMessages(exception)) {
            if (error.isNotEmpty()) {
                view?.showError(error)
            }
        }
    }
}
