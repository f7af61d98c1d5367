/*
 * View callbacks for confirmation success, a wrong code and going back to auth, plus a getter for
 * the login.
 */
package app.auth.confirm;

import com.dordezo.sdk.emaui.model.EMAResult;

import mvp.ProgressView;

public interface ConfirmView extends ProgressView {
	public void onConfirmed(EMAResult result);

	public void onWrongCodeError();

	public void returnToAuthScreen();

	public String getLogin();
}
