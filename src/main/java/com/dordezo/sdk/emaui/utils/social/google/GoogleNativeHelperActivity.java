/*
 * Short-lived activity that runs the native Google sign-in. It takes the manager's provider,
 * starts signIn with itself as host and forwards activity results to that helper. It closes as
 * soon as the manager reports any state change.
 */
package com.dordezo.sdk.emaui.utils.social.google;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.google.GoogleAuthHelper;

import app.resources.EmaLayoutIds;

public class GoogleNativeHelperActivity extends AppCompatActivity {
    public GoogleAuthHelper nativeHelper;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        this.nativeHelper.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(EmaLayoutIds.ema_activity_facebook_helper);

        // The cast expects the provider to be the native helper. A null provider ends the activity
        // before sign-in starts.
        this.nativeHelper = (GoogleAuthHelper) GoogleAuthManager.getInstance().getProvider();
        if (this.nativeHelper == null) {
            this.finish();
            return;
        }

        this.nativeHelper.signIn(this);

        // This replaces any earlier state listener on the shared manager, so only this activity
        // hears the outcome.
        GoogleAuthManager.getInstance().setListener(this::onAuthResult);
    }

    private void onAuthResult(boolean signedIn) {
        this.finish();
    }
}
