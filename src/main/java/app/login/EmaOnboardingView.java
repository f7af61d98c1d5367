/*
 * Screen-side callbacks for onboarding results: login success, opening the TFA or email
 * confirmation screen, and the Xauth-expired error, plus inherited progress display.
 */
package app.login;

import com.dordezo.androidkeepsolidcommon.commonsdk.entities.TFAStatuses;
import com.dordezo.sdk.emaui.model.EMAResult;

import mvp.ProgressView;

public interface EmaOnboardingView extends ProgressView {

  void onLoginSuccess(EMAResult result);

  void openTfaScreen(String tfaToken, String error, TFAStatuses status, int tfaStatuses, int tfaReset);

  void showXauthExpiredError();

  void openConfirmScreen(String emailHide, boolean fromAuth, boolean showLabel, boolean asRegistration);
}
