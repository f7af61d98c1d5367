/*
 * Short-lived activity that starts a Facebook login asking for the email read permission. On
 * TV-type devices it switches to device authorization first. It then forwards the login result to
 * the shared login manager's callback manager and closes itself.
 */
package com.dordezo.sdk.emaui.utils.social.fb;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;

import app.ema.UiUtils;

import java.util.Arrays;
import java.util.List;

import app.facebook.FacebookLoginManager;

import app.resources.EmaLayoutIds;

/**
 * Helper activity that is responsible for handling of Facebook logged in information.
 */

public class FacebookHelperActivity extends AppCompatActivity  {

    public FacebookLoginManager facebookManager;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The result is forwarded only when a callback manager exists. If there is none, the
        // result is dropped, but the activity still finishes.
        if (this.facebookManager.getCallbackManager() != null) this.facebookManager.getCallbackManager().onActivityResult(requestCode, resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(EmaLayoutIds.ema_activity_facebook_helper);

        this.facebookManager = FacebookLoginManager.getInstance();

        List<String> permissions = Arrays.asList("email");

        UiUtils uiUtils = UiUtils.INSTANCE;
        // The device-auth behavior is set on the shared LoginManager instance and is not reset
        // here, so later logins in this process start from it.
        if (uiUtils.isAmazonFireTv(this) || uiUtils.isTvDevice(this)) {
            LoginManager.getInstance().setLoginBehavior(LoginBehavior.DEVICE_AUTH);
        }
        LoginManager.getInstance().logInWithReadPermissions(this, permissions);
    }
}
