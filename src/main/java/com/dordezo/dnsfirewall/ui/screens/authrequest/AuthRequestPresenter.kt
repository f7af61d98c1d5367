package com.dordezo.dnsfirewall.ui.screens.authrequest

import app.mvp.BasePresenter

/**
 * The auth-request popup's presenter (DaggerAppComponent builds it with no arguments).
 */
class AuthRequestPresenter : BasePresenter<AuthRequestView>(), AuthRequestPresenterApi
