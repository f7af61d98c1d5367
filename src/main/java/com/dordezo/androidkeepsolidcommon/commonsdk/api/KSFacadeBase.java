/*
 * Wires the request pipeline. prepare initialises the preference, developer-info and
 * localized-response singletons, then builds a request builder from the support URLs and service
 * version. It configures the shared transport with both and hands that one transport to the
 * authorizer, account manager and purchase manager. The getters return null until prepare has run,
 * and isPrepared reports whether it has.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.api;

import android.content.Context;
import android.os.Build;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.managers.services.KSAccountManager;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.managers.services.KSAuthorizer;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.managers.services.KSPurchaseManager;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSDefaultLocalizedResponseProvider;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSRequestBuilder;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSTransport;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.LocalizedResponseProvider;
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.KSDefaultRequestBuilder;
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.KSDefaultRequestTransport;
import com.dordezo.androidkeepsolidcommon.commonsdk.transport.rotator.UrlRotator;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.KSPreferencesManager;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.SXDevAppInfoManager;

import java.security.Security;
import java.util.Set;

import org.conscrypt.Conscrypt;

import app.auth.AccountAuthorizer;
import app.auth.AccountManagerImpl;
import app.auth.PurchaseManagerImpl;
import app.request.UrlRequestManager;

public abstract class KSFacadeBase {

    private LocalizedResponseProvider responsesContainer;
    private KSAccountManager accountManager;
    private KSAuthorizer authorizer;
    private KSPurchaseManager purchaseManager;
    private KSRequestBuilder requestBuilder;
    private KSTransport requestTransport;
    /**
     * The flag is set only at the end of prepare, after every service exists, so a true value
     * means all getters return non-null values.
     */
    private boolean prepared = false;

    public KSFacadeBase() {
        // Below Android 10 (API level 29), a Conscrypt provider is inserted at position 1, the
        // highest preference, so security lookups prefer it over the platform provider. Because
        // this runs in the constructor, it happens before any request is built.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            Security.insertProviderAt(Conscrypt.newProvider(), 1);
        }
    }

    public void setResponsesContainer(LocalizedResponseProvider responsesContainer) {
        this.responsesContainer = responsesContainer;
        // This dereferences the transport, so calling it before prepare throws a
        // NullPointerException. After prepare it also swaps the provider on the shared transport.
        requestTransport.setLocalizedResponseProvider(responsesContainer);
    }

    public LocalizedResponseProvider getResponsesContainer() {
        return responsesContainer;
    }

    public KSAccountManager getAccountManager() {
        return accountManager;
    }

    public KSAuthorizer getAuthorizer() {
        return authorizer;
    }

    public KSPurchaseManager getPurchaseManager() {
        return purchaseManager;
    }

    public KSRequestBuilder getRequestBuilder() {
        return requestBuilder;
    }

    public KSTransport getRequestTransport() {
        return requestTransport;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void prepare(Context context, String sxSupportURL, String sxSupportURLInfo, String serviceVersion) {
        // Passes 0 for both dev and debug.
        prepare(context, sxSupportURL, sxSupportURLInfo, serviceVersion, 0, 0);
    }

    public void prepare(Context context, String sxSupportURL, String sxSupportURLInfo, String serviceVersion, int dev, int debug) {
        KSPreferencesManager.getInstance().init(context);
        SXDevAppInfoManager.getInstance().init(context, dev, debug);
        // The localized-response singleton is initialised with the context before it is attached
        // to the transport, so the transport receives a ready instance.
        KSDefaultLocalizedResponseProvider.getInstance().init(context);
        this.responsesContainer = KSDefaultLocalizedResponseProvider.getInstance();
        this.requestBuilder = new KSDefaultRequestBuilder(sxSupportURL, sxSupportURLInfo, serviceVersion);

        // The transport is a process-wide singleton, so calling prepare again reconfigures the
        // same instance with a new builder rather than creating a second transport.
        KSDefaultRequestTransport ksSxRequestTransport = KSDefaultRequestTransport.getInstance();
        ksSxRequestTransport.init(context);
        ksSxRequestTransport.setLocalizedResponseProvider(this.responsesContainer);
        ksSxRequestTransport.setRequestBuilder(this.requestBuilder);
        this.requestTransport = ksSxRequestTransport;

        // All three services share this one transport, so replacing the builder or response
        // provider on it affects each of them.
        this.authorizer = new AccountAuthorizer(this.requestTransport);
        this.accountManager = new AccountManagerImpl(this.requestTransport);
        purchaseManager = new PurchaseManagerImpl(this.requestTransport);
        this.prepared = true;
    }

    /**
     * Does not depend on prepare as shown; it only forwards the rotator types to the shared URL
     * request manager.
     */
    public void prepareRotator(Set<UrlRotator.ROTATOR_API_TYPE> types) {
        UrlRequestManager.getInstance().addRotatorTypes(types);
    }
}
