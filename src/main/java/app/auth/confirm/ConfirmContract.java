/*
 * Presenter calls to send a one-time password, verify a PIN code for an email, or cancel.
 */
package app.auth.confirm;

import mvp.MvpPresenter;

public interface ConfirmContract extends MvpPresenter<ConfirmView> {
	void sendOneTimePassword(String email);

	void verifyPinCode(String email, String pinCode);

	void cancel();
}
