/*
 * A process-wide singleton facade that adds the app package name, a VPN configurator accessor,
 * access-token reading and a non-throwing token refresh to the shared services the base class
 * builds in prepare. Call prepare before the token methods, because they reach the transport and
 * authorizer that only prepare creates.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.api;

import android.content.Context;

import androidx.annotation.Nullable;

import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.api.managers.vpn.VPNUConfigurator;

import vpn.control.VpnConfiguratorImpl;

public class KSFacade extends KSFacadeBase {

    private static KSFacade mInstance;
    private String packageName;

    private KSFacade() {}

    @Override
    public void prepare(Context context, String sxSupportURL, String sxSupportURLInfo, String serviceVersion) {
        super.prepare(context, sxSupportURL, sxSupportURLInfo, serviceVersion);
        // The package name is stored only here, so calling the six-argument prepare overload
        // directly, which is not overridden, leaves it null.
        packageName = context.getPackageName();
    }

    public String getPackageName() {
        return packageName;
    }

    public VPNUConfigurator getVpnuConfigurator() {
        return VpnConfiguratorImpl.getInstance();
    }

    public static synchronized KSFacade getInstance() {
        if (mInstance == null) {
            mInstance = new KSFacade();
        }

        return mInstance;
    }

    @Nullable
    public String getAccessToken() {
        return getRequestTransport().getAccessToken();
    }

    public boolean refreshToken() {
        try {
            getAuthorizer().refreshToken();
            return true;
        } catch (Throwable err) {
            err.printStackTrace();
            return false;
        }
    }
}
