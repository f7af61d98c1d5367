/*
 * Bound service that creates an AccountAuthenticator in onCreate and hands out its binder from
 * onBind. Android runs onCreate before onBind, so the field is set by the time a client binds.
 */
package com.dordezo.sdk.emaui.utils.accounts;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import authenticator.AccountAuthenticator;

/**
 * Service for account authenticator initialization.
 */
public class AuthenticatorService extends Service {
    public AccountAuthenticator authenticator;

    @Override
    public IBinder onBind(Intent intent) {
        return this.authenticator.getIBinder();
    }

    @Override
    public void onCreate() {
        this.authenticator = new AccountAuthenticator(this);
    }
}
