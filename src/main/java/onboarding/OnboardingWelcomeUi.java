/*
 * Welcome-screen view contract: BaseView plus showing an auth dialog and refreshing the UI.
 */
package onboarding;

import app.mvp.BaseView;

public interface OnboardingWelcomeUi extends BaseView {
    void showAuthDialog(int dialogType);

    void updateUI();
}
