/*
 * Login actions the onboarding screen requests from its presenter: temporary login, purchase with
 * temporary login, existing account, and logout.
 */
package app.login;

import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSIDAccount;

import mvp.MvpPresenter;

public interface EmaOnboardingPresenter extends MvpPresenter<EmaOnboardingView> {

  void loginWithTemporary(String temporaryLogin);

  void loginWithPurchase(String purchaseJson, String temporaryLogin);

  void loginWithAccount(KSIDAccount account);

  void logout();
}
