/*
 * Lifecycle calls plus checkSession, which returns nothing; the presenter acts on the outcome
 * itself.
 */
package com.dordezo.dnsfirewall.ui.screens.splash;

import app.mvp.PresenterLifecycle;

/**
 * The splash screen's presenter (SplashPresenter): the session check that picks the first screen.
 */
public interface SplashPresenterApi extends PresenterLifecycle<SplashView> {
    void checkSession();
}
