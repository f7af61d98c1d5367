/*
 * Provides the shared base for screens: it builds a Router in onCreate, sets the subclass layout,
 * and implements BaseView so callers can show toasts, errors and a loading dialog. Work involving
 * fragment transactions can be deferred through a queue of runnables that onResume drains.
 * mOnSaveInstanceStateCalled records whether state was saved since the last resume. When the
 * dialog helper reports it could not show or hide the loading dialog, the same call is queued for
 * the next resume. A back press first asks the router, then pops the deepest visible fragment back
 * stack, and only then falls back to the default handling.
 */
package com.dordezo.dnsfirewall.ui.base

import android.os.Bundle
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.dordezo.dnsfirewall.app.FwApplication
import com.dordezo.dnsfirewall.utils.LoadingDialog
import dagger.android.support.DaggerAppCompatActivity
import app.ema.EmaPreferences
import app.helpers.DialogHelper
import app.helpers.DisplayUtils
import app.helpers.UiThreadUtils
import app.mvp.BaseView
import app.navigation.Router
import app.session.PreferencesManager
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue
import javax.inject.Inject

abstract class BaseActivity : DaggerAppCompatActivity(), BaseView {

    open val logTag: String = this::class.java.simpleName

    /**
     * Runnables waiting for the next onResume, run there in FIFO order; one added while the queue
     * is draining also runs in that same pass.
     */
    private val runnableQueue = LinkedBlockingQueue<Runnable>()
    val listeners = CopyOnWriteArrayList<Any>()

    /**
     * Set in onSaveInstanceState and cleared at the start of onResume; resetRouterWhenResumed
     * reads it to decide whether fragment changes must wait.
     */
    private var mOnSaveInstanceStateCalled: Boolean = false

    /**
     * Assigned in onCreate; getBaseRouter throws if it is called earlier, because the property is
     * lateinit.
     */
    lateinit var router: Router

    @LayoutRes
    abstract fun getLayoutId(): Int

    open fun showErrorResource(@StringRes resId: Int) {
        showError(getString(resId))
    }

    override fun showToast(@StringRes resId: Int) {
        showToastMessage(getString(resId))
    }

    /**
     * Only queues the work, even if the activity is already resumed; the work runs at the next
     * onResume.
     */
    internal fun runWhenResumed(runnable: Runnable) {
        runnableQueue.add(runnable)
    }

    /**
     * One dialog instance is shared by the show and hide calls, so both act on the same fragment.
     */
    private val loadingDialog: LoadingDialog = LoadingDialog()

    override fun hideProgressDialog() {
        // hide dialog immediately only not at onSaveInstanceState to avoid crash:
        // "Debug Exception: Can not perform this action after onSaveInstanceState"

        if (!dialogProvider.hide(loadingDialog, supportFragmentManager)) {
            // The retry calls hideProgressDialog again, so if the helper still cannot hide the
            // dialog at resume, the request is queued once more.
            runWhenResumed {
                hideProgressDialogSafely(this)
            }
        }
    }

    private fun hideProgressDialogSafely(activity: BaseActivity) {
        activity.hideProgressDialog()
    }

    fun isOnSaveInstanceStateCalled(): Boolean {
        return mOnSaveInstanceStateCalled
    }

    /**
     * Pops one entry from the first back stack it finds: the given manager's own stack wins,
     * otherwise the child manager of each visible fragment is tried in list order, recursively.
     * Example: the top stack is empty and a visible fragment's child manager holds 2 entries, so
     * one of those is popped and true is returned. Returns false for null, or when no visible
     * branch has an entry.
     */
    private fun popBackStackRecursively(fragmentManager: FragmentManager?): Boolean {
        if (fragmentManager == null) {
            return false
        }

        if (fragmentManager.backStackEntryCount > 0) {
            fragmentManager.popBackStack()
            return true
        }

        val fragmentsList = fragmentManager.getFragments()

        if (fragmentsList.size > 0) {
            for (fragment in fragmentsList) {
                if (fragment != null && fragment.isVisible) {
                    if (popBackStackRecursively(fragment.childFragmentManager)) {
                        return true
                    }
                }

            }
        }

        return false
    }

    override fun onBackPressed() {
        // The router can veto the press; it is then swallowed without popping anything or running
        // the default handling.
        if (!getBaseRouter().canNavigateBack(supportFragmentManager)) {
            return
        }

        if (popBackStackRecursively(supportFragmentManager)) {
            return
        }

        // Reached only when no visible fragment stack had entries.
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        FwApplication.application.appsFlyerHelper.initAppsFlyer()

        // preferencesManager is field-injected, so this must run after super.onCreate, where the
        // Dagger base class performs injection.
        router = Router(this, supportFragmentManager, preferencesManager)

        setContentView(getLayoutId())
    }

    override fun onDestroy() {
        FwApplication.application.firebaseAnalyticsHelper.sendEvent("app_close")
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // Cleared before draining, so queued work such as resetRouterWhenResumed applies its
        // fragment changes at once instead of queueing again.
        mOnSaveInstanceStateCalled = false

        while (runnableQueue.peek() != null) {
            val runnable: Runnable? = runnableQueue.poll()
            runnable?.run()
        }

        // The stored reauth flag takes priority over a user change; either path ends in resetting
        // the router to the splash screen.
        if (preferencesManager.getBooleanPreference("PREF_REAUTH")) {
            reauth()

        } else if (EmaPreferences.isUserChanged()) {
            resetRouterWhenResumed()
        }
    }

    /**
     * Clears the fragments and shows the splash screen now, or defers this to the next resume if
     * state was already saved, because fragment transactions after that point fail.
     */
    fun resetRouterWhenResumed() {
        val runnable = Runnable { resetRouterStackSafely(this) }

        if (isOnSaveInstanceStateCalled()) {
            runWhenResumed(runnable)
        } else {
            runnable.run()
        }
    }

    private fun resetRouterStackSafely(activity: BaseActivity) {
        activity.getBaseRouter().resetFragments()
        activity.getBaseRouter().showSplash()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        mOnSaveInstanceStateCalled = true
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        FwApplication.application.firebaseAnalyticsHelper.sendEvent("app_pause")
        super.onStop()
    }

    override fun getBaseActivity(): BaseActivity? {
        return this
    }

    override fun isFragment(): Boolean {
        return false
    }

    override fun getBaseFragment(): BaseFragment<*>? {
        return null
    }

    override fun removeArgument(key: String) {
        // An activity's arguments are its intent's extras.
        intent?.removeExtra(key)
    }

    override fun getLifecycleOwner(): LifecycleOwner {
        return this
    }

    override fun getBaseRouter(): Router {
        return router
    }

    override fun showProgressDialog() {
        // Runs on every call, including the retries queued below.
        DisplayUtils.hideKeyboard(this)

        if (!dialogProvider.show(loadingDialog, supportFragmentManager)) {
            // not show dialog immediately only at onSaveInstanceState to avoid crash:
            // "Debug Exception: Can not perform this action after onSaveInstanceState"

            runWhenResumed {
                showProgressDialogSafely(this)
            }
        }
    }

    private fun showProgressDialogSafely(baseActivity: BaseActivity) {
        baseActivity.showProgressDialog()
    }

    /**
     * Null or empty messages are dropped; otherwise a long toast is posted through
     * UiThreadUtils.runOnUiThreadIfAlive.
     */
    open fun showToastMessage(message: String?) {
        if (message.isNullOrEmpty()) {
            return
        }

        UiThreadUtils.runOnUiThreadIfAlive(this, Runnable { showMessageToast(this, message) })
    }

    private fun showMessageToast(baseActivity: BaseActivity, message: String?) {
        Toast.makeText(baseActivity, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Errors appear the same way as toasts: a long toast, with null or empty input ignored.
     */
    override fun showError(message: String?) {
        if (message.isNullOrEmpty()) {
            return
        }

        UiThreadUtils.runOnUiThreadIfAlive(this, Runnable { showErrorToast(this, message) })
    }

    private fun showErrorToast(
        baseActivity: BaseActivity,
        message: String?
    ) {
        Toast.makeText(baseActivity, message, Toast.LENGTH_LONG).show()
    }

    @Inject
    lateinit var dialogProvider: DialogHelper

    override fun reauth() {
        // Stores the flag before resetting, so onResume sees it and calls reauth again.
        preferencesManager.saveBooleanPreference("PREF_REAUTH", true)
        resetRouterWhenResumed()
    }

    @Inject
    lateinit var preferencesManager: PreferencesManager
}
