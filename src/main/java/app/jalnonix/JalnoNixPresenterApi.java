/*
 * Lists what the email auth screen asks its presenter to do. That covers checking the e-mail,
 * registering and saving credentials, and social sign-in by token. It also covers opening password
 * recovery and showing errors. The presenter answers through the bound view.
 */
package app.jalnonix;

import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSIDAccount;

import mvp.MvpPresenter;

/**
 * Presenter contract for the email auth screen, bound to an JalnoNixView through MvpPresenter.
 */
public interface JalnoNixPresenterApi extends MvpPresenter<JalnoNixView> {

    /**
     * Shows the screen state (-1 as state 0) and offers the last login again.
     */
    void restoreAuthState(int state);

    void showEmailError(String errorDescription);

    void clearPassword();

    /**
     * Returns its answer directly rather than through the view.
     */
    boolean isValidEmail(String email);

    void onAccountLoaded(KSIDAccount account);

    void openForgotPassword(String email);

    void registerAccount(String login, String password);

    void saveCredentials(String login, String password);

    void openSocialSignIn(String token, boolean isRegister, String socialKey);

    /**
     * Shows an error from a numeric code instead of a ready message string.
     */
    void showErrorCode(int errorCode);
}
