/*
 * Contract for a Google sign-in flow: login reports through a listener, and logout reports through
 * an AuthRequest.
 */
package app.google;

import app.auth.AuthRequest;

public interface AuthFlow {
	void logout(AuthRequest request);
	void login(AuthListener listener);
}
