/*
 * Signs in with a temporary account for the company domain stored in EmaPreferences, and registers
 * that account when the authorize call fails with response code 302. On success it records the
 * guest state in EmaPreferences and returns an EMAResult marked as a successful guest login. The
 * purchase path tries a purchase-based temporary login first and falls back to the plain guest
 * path when that gives no user info.
 */
package com.dordezo.sdk.emaui.api;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.core.Single;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSAccountUserInfo;
import com.dordezo.sdk.emaui.model.EMAResult;

import app.ema.EmaPreferences;

import org.json.JSONObject;

/**
 * Performs a guest login backed by a temporary account, either synchronously or wrapped in a Single.
 */
public class EMAGuestLoginHelper
{
    public EMAGuestLoginHelper() {
    }

    public EMAResult doGuestLogin() throws KSException {

        String companyDomain = EmaPreferences.INSTANCE.getCompanyDomain();
        KSAccountUserInfo ksAccountUserInfo = null;
        try {
            ksAccountUserInfo = KSFacade.getInstance().getAuthorizer().authorizeWithTemporaryLogin(companyDomain);
        } catch (KSException exception) {
            // Code 302 is the only failure that leads to registration. Any other KSException is
            // rethrown to the caller.
            if (exception.getResponse().getResponseCode() == 302) {
                // registerWithTemporaryLogin
                ksAccountUserInfo = KSFacade.getInstance().getAuthorizer().registerWithTemporaryLogin(companyDomain, null);
            } else {
                throw exception;
            }
        }

        // save login data
        EmaPreferences.INSTANCE.saveLastLogin("");
        // The stored login type 0 and guest flag true match the values put into the returned
        // EMAResult below.
        EmaPreferences.INSTANCE.saveLastLoginType(0);
        EmaPreferences.INSTANCE.saveLoggedInAsGuest(true);

        EMAResult result = new EMAResult(true, 0, false,false, ksAccountUserInfo, true);

        return result;
    }

    public EMAResult doLoginGuestPurchase(@NonNull JSONObject purchase) throws KSException {

        KSAccountUserInfo ksAccountUserInfo = null;
        try {
            // Any KSException here is swallowed. The user info then stays null, which selects the
            // fallback to doGuestLogin below.
            ksAccountUserInfo = KSFacade.getInstance().getAuthorizer().authorizeWithTemporaryLoginByPurchase(purchase);
        } catch (KSException exception) {

        }

        EMAResult result = null;
        if (ksAccountUserInfo != null) {

            result = new EMAResult(true, 0, false,false, ksAccountUserInfo, true);

            // save login data
            EmaPreferences.INSTANCE.saveLastLogin("");
            // The values are read back from the result built just above, so they store login type
            // 0 and guest flag true.
            EmaPreferences.INSTANCE.saveLastLoginType(result.getAuthType());
            EmaPreferences.INSTANCE.saveLoggedInAsGuest(result.isGuestLogin());

        } else {
            // purchase login failed, fall back to a plain guest login
            result = doGuestLogin();
        }

        return result;
    }

    public Single<EMAResult> loginGuestAsync() {

        // The login runs inside the deferred callable, so it runs only when the Single is subscribed.
        return Single.defer(() -> {
            // Because this runs inside Single.defer, a KSException thrown here reaches the
            // subscriber as an error instead of being thrown at the call site.
            EMAResult authResult = doGuestLogin();
            return Single.just(authResult);
        });
    }

    public Single<EMAResult> loginGuestPurchaseAsync(JSONObject purchase) {

        // Deferred in the same way as loginGuestAsync. The purchase object is captured now but
        // used only when the Single is subscribed.
        return Single.defer(() -> {
            EMAResult authResult = doLoginGuestPurchase(purchase);
            return Single.just(authResult);
        });
    }
}
