/*
 * Turns the asynchronous login and logout of a GoogleAuthManager into blocking calls for
 * KSSocialAuthDelegate. Each call builds a one-permit semaphore, takes the permit itself, starts
 * the async work, and blocks on a second acquire until the callback releases it.
 * startSocialAuthorizationFlow maps the callback's recorded outcome to a Response and remembers
 * the user login.
 */
package app.google;

import androidx.annotation.Nullable;

import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.auth.social.KSSocialAuthDelegate;
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.auth.social.OauthCredentials;
import com.dordezo.sdk.emaui.utils.social.google.GoogleAuthManager;

import app.auth.AuthResultListener;

import java.util.concurrent.Semaphore;

public class GoogleSocialAuthDelegate extends KSSocialAuthDelegate {
	
	private static final String TAG = "a";
	private final GoogleAuthManager googleHelper;
	@Nullable
	private String userLogin;

	public GoogleSocialAuthDelegate(GoogleAuthManager helper) {
		this.googleHelper = helper;
	}

	@Override
	public int getOauthType() {
		return 2;
	}

	@Override
	public int getSocialLoginVersion() {
		// Returns 4 when the manager's provider is the web-view flow, otherwise 3.
		return googleHelper.getProvider() instanceof GoogleWebAuthHelper ? 4 : 3;
	}
	
	@Nullable
	@Override
	public String getUserLogin() {
		return userLogin;
	}

	/**
	 * Must not run on the thread that delivers the logout callback, or the second acquire never
	 * returns.
	 */
	@Override
	public void logout() {
		Semaphore semaphore = new Semaphore(1);
		try {
			semaphore.acquire();
			cleanLastResponse();
			googleHelper.logout(semaphore::release);
			// Blocks until the callback releases the permit
			semaphore.acquire();
		}
		catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Outcome mapping: credentials produce a Response with them and the login, and onFailed(true)
	 * produces a failure Response. onFailed(false) leaves failed false, so the method returns
	 * null, just as it does after an interrupt.
	 */
	@Override
	public KSSocialAuthDelegate.Response startSocialAuthorizationFlow() {
		Semaphore semaphore = new Semaphore(1);

		try {
			semaphore.acquire();
			final GoogleAuthCallback callback = new SemaphoreAuthCallback(GoogleSocialAuthDelegate.this, semaphore);
			googleHelper.requestAuth(callback);
			// Blocks until the callback releases the permit
			semaphore.acquire();
			if (callback.getCredentials() != null) {
				KSSocialAuthDelegate.Response response = new KSSocialAuthDelegate.Response(callback.getCredentials(), callback.getUserLogin());
				userLogin = callback.getUserLogin();
				return response;
			}
			else if (callback.isFailed()) {
				KSSocialAuthDelegate.Response response = new KSSocialAuthDelegate.Response(null, null, true);
				userLogin = null;
				return response;
			}
		}
		catch (InterruptedException e) {
			e.printStackTrace();
			new StringBuilder().append("InterruptedException ").append(e.getMessage());
		}
		return null;
	}

	/**
	 * Plain result holder. onFailed stores isCanceled as the failed flag, so only a cancellation
	 * reads as failed.
	 */
	public class GoogleAuthCallback implements AuthResultListener {

		protected OauthCredentials credentials;
		protected String userLogin;
		protected boolean failed = false;

		@Override public void onSuccess(OauthCredentials credentials, String userLogin) {
			this.credentials = credentials;
			this.userLogin = userLogin;
		}

		@Override public void onFailed(boolean isCanceled) {
			this.failed = isCanceled;
		}

		public OauthCredentials getCredentials() {
			return credentials;
		}

		public String getUserLogin() {
			return userLogin;
		}

		public boolean isFailed() {
			return failed;
		}
	}
}
