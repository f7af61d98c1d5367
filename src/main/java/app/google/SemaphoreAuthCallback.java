/*
 * Extends GoogleAuthCallback so that recording a result also releases the semaphore that
 * startSocialAuthorizationFlow or logout is blocked on.
 */
package app.google;

import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.auth.social.OauthCredentials;

import java.util.concurrent.Semaphore;

class SemaphoreAuthCallback extends GoogleSocialAuthDelegate.GoogleAuthCallback {
	
	private final GoogleSocialAuthDelegate outer;
	private final Semaphore semaphore;
	
	/**
	 * The parent is an inner class, so outer.super() constructs it against the enclosing delegate.
	 */
	SemaphoreAuthCallback(GoogleSocialAuthDelegate outer, Semaphore semaphore) {
		outer.super();
		this.outer = outer;
		this.semaphore = semaphore;
	}
	
	/**
	 * The result is stored before the release, so the waiting thread can read it as soon as it
	 * wakes.
	 */
	@Override public void onSuccess(OauthCredentials credentials, String userLogin) {
		super.onSuccess(credentials, userLogin);
		semaphore.release();
	}
	
	@Override public void onFailed(boolean isCanceled) {
		super.onFailed(isCanceled);
		semaphore.release();
	}
}
