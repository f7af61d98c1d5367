/*
 * Turns FacebookLoginManager's callback flow into the blocking calls KSSocialAuthDelegate expects.
 * Each blocking method takes the only permit of a fresh one-permit semaphore, starts the manager's
 * work, then waits on a second acquire until a callback releases it. The caller therefore must not
 * be the thread that has to deliver those callbacks. Results land in a ResultCollector and are
 * turned into a Response.
 */
package app.facebook;

import androidx.annotation.Nullable;

import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.auth.social.KSSocialAuthDelegate;
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.auth.social.OauthCredentials;

import java.util.concurrent.Semaphore;

import app.auth.AuthResultListener;

public class FacebookSocialAuthDelegate extends KSSocialAuthDelegate {
  public final FacebookLoginManager facebookManager;
  /**
   * Holds the email from the last successful flow, becomes null after a cancel, and is left as it
   * was after any other failure.
   */
  public String userLogin;

  public FacebookSocialAuthDelegate(FacebookLoginManager manager) {
    facebookManager = manager;
  }

  @Override
  public Response startSocialAuthorizationFlow() {
    final Semaphore semaphore = new Semaphore(1);
    Response response = null;

    try {
      semaphore.acquire();

      ResultCollector collector = new ResultCollector() {
        @Override public void onSuccess(OauthCredentials auth, String email) {
          super.onSuccess(auth, email);
          semaphore.release();
        }

        @Override public void onFailed(boolean value) {
          super.onFailed(value);
          semaphore.release();
        }
      };

      // If the manager never calls onSuccess or onFailed, the thread waits forever.
      facebookManager.performLogin(collector);
      // Waits here until the collector's onSuccess or onFailed returns the permit taken above.
      semaphore.acquire();

      // With no credentials and no cancel flag, response stays null, so a plain failure returns
      // null; an interrupt also returns null.
      if (collector.getCredentials() != null) {
        response = new Response(collector.getCredentials(), collector.getEmail());
        userLogin = response.getUserEmail();
      } else if (collector.isCancelled()) {
        response = new Response(null, null, true);
        userLogin = null;
      }
    } catch (InterruptedException e) {
      e.printStackTrace();

      new StringBuilder().append("InterruptedException ").append(e.getMessage());
    }

    return response;
  }

  @Override
  public void logout() {
    final Semaphore semaphore = new Semaphore(1);

    try {
      semaphore.acquire();
      cleanLastResponse();
      // The manager calls onLogout synchronously, so the release runs before the next acquire and
      // this wait ends at once.
      facebookManager.logout(semaphore::release);
      semaphore.acquire();
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
  }

  @Override
  public int getOauthType() {
    return 1;
  }

  @Nullable
  @Override public String getUserLogin() {
    return userLogin;
  }

  /**
   * Internal class for get results from FacebookLoginManager
   */
  public class ResultCollector implements AuthResultListener {
    public OauthCredentials credentials;
    public String email;
    public boolean cancelled = false;

    @Override public void onSuccess(OauthCredentials auth, @Nullable String email) {
      this.credentials = auth;
      this.email = email;
    }

    @Override public void onFailed(boolean value) {
      // Only the flag is kept and credentials stay null, so startSocialAuthorizationFlow reads
      // this flag to tell a cancel from a failure.
      this.cancelled = value;
    }

    public OauthCredentials getCredentials() {
      return credentials;
    }

    public String getEmail() {
      return email;
    }

    public boolean isCancelled() {
      return cancelled;
    }
  }
}
