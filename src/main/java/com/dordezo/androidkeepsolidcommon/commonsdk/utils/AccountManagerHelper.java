/*
 * Saves, finds and removes logins in the Android AccountManager, all under one account type taken
 * from a string resource. Each account carries two user-data entries, the package that created it
 * and the auth type, and its refresh token is kept as an auth token of type "token_rh".
 * saveAccount writes these entries, getAccountInfoJSON reads the token back, and every lookup goes
 * through getAccountsByType, which returns no accounts when
 * SXDevAppInfoManager.isSuitableForXAuth() is false.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSIDAccount;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountManagerHelper {
    private static final String TOKEN_TYPE_RH = "token_rh";
    private static final String UDATA_KEY_AUTH_TYPE = "auth_type";
    private static final String UDATA_KEY_CREATOR = "creator_package_id";

    /**
     * Returns null when no account has this login; when fetching the token fails, the exception is
     * printed and null is returned.
     */
    public static @Nullable
    JSONObject getAccountInfoJSON(@NonNull Context context, @NonNull String login) {
        AccountManager am = AccountManager.get(context.getApplicationContext());
        Account account = getAccountByLogin(context, login, null);
        if (account == null) {
            return null;
        }

        JSONObject accountInfoJSON = null;
        try {
            // blockingGetAuthToken waits for the authenticator, so the AccountManager docs forbid
            // calling it on the main thread; false means no failure notification is shown.
            String refreshToken = am.blockingGetAuthToken(account, TOKEN_TYPE_RH, false);
            accountInfoJSON = new JSONObject();
            accountInfoJSON.put("login", account.name);
            accountInfoJSON.put("refresh_token", refreshToken);
        } catch (JSONException | AuthenticatorException | IOException | OperationCanceledException e) {
            e.printStackTrace();
        }
        return accountInfoJSON;
    }

    private static String getAccountType(Context context) {
        int resId = 0;
        try {
            // getIdentifier returns 0 when the resource does not exist, and an exception here also
            // leaves resId at 0.
            resId = context.getApplicationContext().getResources().getIdentifier("vpn_sdk_authenticator_type", "string", context.getApplicationContext().getPackageName());
        } catch (Exception ignored) {
        }
        if (resId == 0) {
            // A single space is returned in place of a real type, so lookups under it find nothing
            // the app registered.
            return " ";
        }
        return context.getString(resId);

    }

    private static @Nullable
    Account getAccountByLogin(@NonNull Context context, @NonNull String login, @Nullable String creatorId) {
        // The list is rebuilt from AccountManager on each call, with no caching.
        List<KSIDAccount> accounts = AccountManagerHelper.getAccountsByType(context.getApplicationContext());
        if (accounts.size() > 0) {
            for (KSIDAccount ksidAccount : accounts) {
                if (ksidAccount.getAccount().name.equals(login)) {
                    // A null creatorId admits any creator; a null creator stored on the account
                    // matches only a null creatorId.
                    if (creatorId == null || creatorId.equals(ksidAccount.getCreatorId())) {
                        return ksidAccount.getAccount();
                    }
                }
            }
        }
        return null;
    }

    public static ArrayList<KSIDAccount> getAccountsByType(@NonNull Context context) {
        if (!SXDevAppInfoManager.isSuitableForXAuth()) {
            return new ArrayList<>();
        }
        AccountManager am = AccountManager.get(context.getApplicationContext());
        ArrayList<KSIDAccount> knownAccounts = new ArrayList<>();
        Account[] accounts = am.getAccountsByType(getAccountType(context));
        if (accounts.length != 0) {
            for (Account account : accounts) {
                String creatorId = am.getUserData(account, UDATA_KEY_CREATOR);
                String authType = am.getUserData(account, UDATA_KEY_AUTH_TYPE);
                knownAccounts.add(new KSIDAccount(account, creatorId, authType));
            }
        }
        return knownAccounts;

    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    public static void removeAccount(@NonNull Context context, @NonNull String login) {
        // Only an account created by this app's own package is removed; a same-named account made
        // by another package stays.
        AccountManager am = AccountManager.get(context);
        Account accountById = getAccountByLogin(context, login, context.getApplicationContext().getPackageName());
        if (accountById != null) {
            am.removeAccountExplicitly(accountById);
        }
    }

    /**
     * Lookup ignores the creator, so an existing account from any package is reused; in that case
     * only the auth type is updated and the creator entry stays as it was.
     */
    public static void saveAccount(@NonNull Context context, @NonNull String login, int authType, @NonNull String refreshToken) {
        AccountManager am = AccountManager.get(context.getApplicationContext());
        Account account = getAccountByLogin(context, login, null);
        if (account == null) {
            Bundle bundle = new Bundle();
            bundle.putString(UDATA_KEY_CREATOR, context.getApplicationContext().getPackageName());
            bundle.putString(UDATA_KEY_AUTH_TYPE, String.valueOf(authType));
            account = new Account(login, getAccountType(context.getApplicationContext()));
            am.addAccountExplicitly(account, null, bundle);
        } else {
            am.setUserData(account, UDATA_KEY_AUTH_TYPE, String.valueOf(authType));
        }
        // Runs in both branches, so the refresh token is replaced even when the account already
        // existed.
        am.setAuthToken(account, TOKEN_TYPE_RH, refreshToken);
    }
}
