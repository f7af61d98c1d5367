package com.dordezo.dnsfirewall.ui.screens.authrequest;

import app.mvp.PresenterLifecycle;

/**
 * The auth-request popup's presenter: the popup itself only routes, so only the lifecycle calls.
 */
public interface AuthRequestPresenterApi extends PresenterLifecycle<AuthRequestView> {
}
