/*
 * Starts the app. It builds the Dagger component during construction, and applicationInjector
 * fills the @Inject fields from that component. onCreate then sets up the SDK, Firebase and
 * AppsFlyer tracking, a global error handler and Zendesk support. The injected fields are read
 * only after super.onCreate, where DaggerApplication runs the injection. The static instance is
 * set in the init block, so instance and getInstance work from construction on.
 */
package com.dordezo.dnsfirewall.app

import com.appsflyer.AFLogger
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import com.dordezo.dnsfirewall.R

import dagger.android.AndroidInjector
import dagger.android.support.DaggerApplication

import javax.inject.Inject

import app.navigation.SupportInfoCollector

import app.di.DaggerAppComponent
import app.di.SdkInitializer

import app.session.PreferencesManager

import injection.Analytics

import sdk.KsSdkStringProvider

import registry.ResourceRegistry
import registry.ValueRegistry

import app.helpers.AppsFlyerTracker

import errors.ErrorHandlerRegistry

import zendesk.core.AnonymousIdentity
import zendesk.core.Zendesk
import zendesk.support.Support

class FwApplication : DaggerApplication() {

    private val LOG_TAG = FwApplication::class.java.simpleName

    /**
     * Assigned during construction so that FwApplication.application is usable before onCreate;
     * reading it before that throws, as instance is not set yet.
     */
    init {
        instance = this
    }

    /**
     * Initializers run in declaration order, so this runs after the init block has set instance.
     */
    private val appComponent = DaggerAppComponent
            .builder()
            .setApplication(this)
            .build()

    /**
     * Assigned in onCreate rather than injected; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var firebaseAnalyticsHelper: Analytics
    lateinit var appsFlyerHelper: AppsFlyerTracker

    @Inject lateinit var applicationInfoProvider: SupportInfoCollector
    @Inject lateinit var ksSdkStringProvider: KsSdkStringProvider
    @Inject lateinit var preferencesManager:PreferencesManager

    override fun applicationInjector(): AndroidInjector<out DaggerApplication> {
        // Fills the @Inject fields of this object before the component is returned.
        appComponent.inject(this)
        return appComponent
    }

    private fun initAppsFlyer() {
        val conversionListener = AttributionListener()
        AppsFlyerLib.getInstance().init(getString(R.string.appsflyer_key), conversionListener, this)
        AppsFlyerLib.getInstance().setDebugLog(false)
        AppsFlyerLib.getInstance().setLogLevel(AFLogger.LogLevel.DEBUG)
        AppsFlyerLib.getInstance().start(this)
    }

    fun setZendeskIdentity(email:String?){
        logd(LOG_TAG, "zendeskSetIdentity email=$email")
        val identityBuilder = AnonymousIdentity.Builder()
        // A null or empty email leaves the identity anonymous with no email attached.
        if (!email.isNullOrEmpty())
            identityBuilder.withEmailIdentifier(email)
        Zendesk.INSTANCE.setIdentity(identityBuilder.build())
    }

    override fun onCreate() {
        super.onCreate()

        // Needs ksSdkStringProvider to be injected already, so it must stay after super.onCreate.
        SdkInitializer.init(this, ksSdkStringProvider)

        // only the sizes are read here, the values are not used
        ResourceRegistry.items.size
        ValueRegistry.items.size

        val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        firebaseAnalyticsHelper = Analytics(firebaseAnalytics)
        // Reads the injected preferencesManager and must be created before initAppsFlyer runs.
        appsFlyerHelper = AppsFlyerTracker(this, preferencesManager)
        initAppsFlyer()

        // Errors passed to the registry are only printed to the stack trace.
        ErrorHandlerRegistry.setErrorHandler { error: Throwable ->
            error.printStackTrace()
        }

        Zendesk.INSTANCE.init(this, getString(R.string.zendesk_url),
                getString(R.string.zendesk_app_id),
                getString(R.string.zendesk_client_id)
        )

        // Support is set up from the Zendesk instance initialised just above, so this order must
        // hold.
        Support.INSTANCE.init(Zendesk.INSTANCE)

        var userEmail: String? = null
        // When no user info is stored, userEmail stays null and the identity has no email.
        preferencesManager.loadUserInfo()?.let {
            userEmail = it.userName
        }
        setZendeskIdentity(userEmail)
    }

    companion object {
        /**
         * Gives Java callers a getter named instance() instead of getInstance().
         */
        @get:JvmName("instance")
        lateinit var instance: FwApplication
            private set

        val application
            get() = instance as FwApplication

        /**
         * Lets Java call FwApplication.getInstance() as a static method.
         */
        @JvmStatic
        fun getInstance() = application
    }
}
