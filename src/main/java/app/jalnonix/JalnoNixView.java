/*
 * Declares the callbacks a view implements for this flow, on top of ProgressView. These include
 * opening the one-time password, confirmation and two-factor screens, showing error dialogs,
 * switching between sign-up and sign-in states, and receiving the EMAResult when login succeeds.
 */
package app.jalnonix;

import com.dordezo.androidkeepsolidcommon.commonsdk.entities.TFAStatuses;
import com.dordezo.sdk.emaui.model.EMAResult;

import mvp.ProgressView;

public interface JalnoNixView extends ProgressView {

    void openOneTimePasswordScreen(String login);

    void openConfirmScreen(String login, boolean emailViaUrl, boolean hasPassword, boolean beginsFromWelcome);

    void showSocialRegisterDialog(boolean isRegister, int errorId);

    void showWrongEmailDialog();

    void openTfaScreen(String mail, String tfaToken, TFAStatuses tfaStatuses, int codeLength, int xauthType);

    void setLastLogin(String login);

    void showXauthExpiredError();

    void handleState(int defaultScreenState);

    void enterSignUpState();

    void enterSignInState();

    void onEmptyPassSent();

    void onLoginSuccess(EMAResult result);
}
