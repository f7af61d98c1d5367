package com.dordezo.dnsfirewall.ui.screens.splash;

import app.mvp.BaseView;

/**
 * The splash screen's view (SplashFragment): only the common view calls.
 */
public interface SplashView extends BaseView {
}
