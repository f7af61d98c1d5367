/*
 * Methods the confirmation screen calls on its presenter. Code checks and resends take the e-mail
 * as an argument, and the screen also reports timeouts and its own detachment.
 */
package app.confirm;

import mvp.MvpPresenter;

/**
 * Presenter of the e-mail confirmation screen: the code, resend, the confirmation check and its
 * poll, skip, and logout when the session ends.
 */
public interface ConfirmAccountPresenterApi extends MvpPresenter<ConfirmAccountView> {

    void onTimeout();

    void verifyPinCode(String email, String pinCode);

    void resendConfirmationEmail(String email);

    void retryCheckConfirmation();

    void cancelTimer();

    void checkAccountInfo();

    void setGuestMergeRegistration(boolean guestMerge);

    void onDetach();
}
