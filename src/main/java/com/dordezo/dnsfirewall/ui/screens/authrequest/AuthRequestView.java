package com.dordezo.dnsfirewall.ui.screens.authrequest;

import app.mvp.BaseView;

/**
 * The auth-request popup's view (AuthRequestFragment): only the common view calls.
 */
public interface AuthRequestView extends BaseView {
}
