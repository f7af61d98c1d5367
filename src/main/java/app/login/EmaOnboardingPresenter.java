package app.login;

import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSIDAccount;

import app.mvp.MvpPresenter;

/**
 * Presenter for the onboarding login flow; it reports results through EmaOnboardingView.
 */
public interface EmaOnboardingPresenter extends MvpPresenter<EmaOnboardingView> {

  void cancelLogin();

  void loginWithCredentials(String accessToken, String password);

  void onAccountSelected(KSIDAccount account);

  void requestPasswordReset(String accessToken);
}
