package app.jalnonix;

import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSIDAccount;

import mvp.MvpPresenter;

/**
 * Presenter contract for the email auth screen, bound to an JalnoNixView through MvpPresenter.
 */
public interface JalnoNixPresenterApi extends MvpPresenter<JalnoNixView> {

    /**
     * The int is passed straight through as a visibility value, not a boolean.
     */
    void setProgressVisible(int visible);

    void showEmailError(String errorDescription);

    void clearPassword();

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
