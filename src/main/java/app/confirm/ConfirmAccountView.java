/*
 * Outcomes the presenter pushes to the screen; confirmation and skip each carry the sign-in
 * result, and a wrong code carries nothing.
 */
package app.confirm;

import com.dordezo.sdk.emaui.model.EMAResult;

import mvp.ProgressView;

/**
 * The e-mail confirmation screen as its presenter sees it: wrong code, skip allowed, confirmed,
 * skipped, or back to the sign-in screen.
 */
public interface ConfirmAccountView extends ProgressView {

    void onWrongCodeError();

    void setSkipEnabled(boolean enabled);

    void onConfirmed(EMAResult emaResult);

    void onSkipped(EMAResult emaResult);

    void returnToAuthScreen();
}
