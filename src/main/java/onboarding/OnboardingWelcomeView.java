/*
 * Welcome-screen presenter contract over OnboardingWelcomeUi: purchase data, progress display and
 * auth status.
 */
package onboarding;

import app.mvp.PresenterLifecycle;
import app.promo.PurchaseInfo;

public interface OnboardingWelcomeView extends PresenterLifecycle<OnboardingWelcomeUi> {
    PurchaseInfo getModel();

    void showProgress();

    void hideProgress();

    boolean isAuthInProgress();
}
