/*
 * Runs Google OAuth in a Custom Tab. onCreate builds an authorization URL carrying a fresh random
 * state value and opens it in the default browser. The redirect arrives through onNewIntent, and
 * handleRedirect checks the state, passes the code or a failure to the web auth helper and
 * finishes. If the user comes back without a redirect, a short timer reports failure instead.
 */
package com.dordezo.sdk.emaui.utils.social.google;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;

import java.security.SecureRandom;

import app.ema.BrowserResolver;

import app.google.GoogleWebAuthHelper;

import resources.ColorResources;
import app.resources.StringResources;

public class GoogleStandaloneAuthHelperActivity extends AppCompatActivity {

    public GoogleAuthManager googleManager;

    public String clientId;

    public String redirectUri;

    private String state;

    public boolean resumed;
    public boolean resultReceived;
    public Handler timeoutHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.resumed = false;
        this.resultReceived = false;

        super.onCreate(savedInstanceState);

        this.redirectUri = this.getString(StringResources.ema_google_client_redirect) + ":/oauth2callback";

        this.googleManager = GoogleAuthManager.getInstance();
        this.clientId = this.getString(StringResources.ema_google_client_id_web_view);

        String scope = "openid%20email%20profile";
        String responseType = "code";
        // The state is kept in a field so that handleRedirect can compare it with the value the
        // redirect echoes back.
        this.state = newState();

        String url = "https://accounts.google.com/o/oauth2/auth?" +
                "scope=" + scope +
                "&response_type=" + responseType +
                "&redirect_uri=" + this.redirectUri +
                "&client_id=" + this.clientId +
                "&state=" + this.state +
                "&gpsdk=1.5.0&hl=en&from_login=1&authuser=0";

        String browserPackage = BrowserResolver.getDefaultBrowser(this);

        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

        builder.setToolbarColor(getResources().getColor(ColorResources.ema_default_text))
                .setShowTitle(true);

        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.intent.setPackage(browserPackage);

        // If the tab cannot be launched, the web helper gets -1 with no code and the activity
        // closes instead of staying open with nothing to wait for.
        try {
            customTabsIntent.launchUrl(this, Uri.parse(url));
        } catch (ActivityNotFoundException | SecurityException exception) {
            exception.printStackTrace();
            ((GoogleWebAuthHelper) this.googleManager.getProvider()).onResultReceived(-1, null);

            this.finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        this.handleRedirect(intent);
    }

    public final void handleRedirect(Intent intent) {
        // Cancelling pending callbacks and setting resultReceived stop onTimeout from reporting a
        // second result.
        if (this.timeoutHandler != null) timeoutHandler.removeCallbacksAndMessages(null);

        this.resultReceived = true;

        Uri uri = intent.getData();
        String code = null;
        String returnedState = null;

        // A redirect without a data URI throws here and leaves both values null. The state check
        // below then turns that into a failure.
        try {
            code = uri.getQueryParameter("code");
            returnedState = uri.getQueryParameter("state");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Any mismatch, including a missing returned state, discards the code even when one was
        // present.
        if (this.state == null || !this.state.equals(returnedState)) {
            code = null;
        }

        if (this.googleManager.getProvider() != null) {
            // A non-empty code is passed with 7000, and anything else is passed as -1 with null.
            // When no provider is set, nothing is reported and the activity still finishes.
            if (code != null && !code.equals(""))
                ((GoogleWebAuthHelper) this.googleManager.getProvider()).onResultReceived(7000, code);
            else
                ((GoogleWebAuthHelper) this.googleManager.getProvider()).onResultReceived(-1, null);
        }

        this.finish();
    }

    /**
     * Turns 16 SecureRandom bytes into 32 lowercase hex characters, high nibble first. For
     * example, byte 0x3F becomes "3f" and byte -1 becomes "ff".
     */
    private static String newState() {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(Character.forDigit((b >> 4) & 0xF, 16))
                    .append(Character.forDigit(b & 0xF, 16));
        }
        return builder.toString();
    }

    /**
     * Reports failure only when no redirect has arrived yet. The cast expects the provider to be
     * the web helper.
     */
    private void onTimeout() {
        if (this.resultReceived != true) {
            ((GoogleWebAuthHelper) this.googleManager.getProvider()).onResultReceived(-1, null);
            this.finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume follows onCreate and is skipped. Later resumes, such as returning from
        // the tab, restart a 400 ms timer. Because onNewIntent runs before onResume, a real
        // redirect has already set resultReceived by the time the timer fires.
        if (this.resumed) {
            if (this.timeoutHandler != null) this.timeoutHandler.removeCallbacksAndMessages(null);
            this.timeoutHandler = new Handler(getMainLooper());
            this.timeoutHandler.postDelayed(this::onTimeout, 400);
        } else this.resumed = true;
    }
}
