/*
 * Signs a user in with Google Sign-In and trades the server auth code for OAuth tokens, reporting
 * the result to one AuthListener. The constructor builds the sign-in client. login launches a
 * helper activity, while signIn and onActivityResult are the public entry points for the sign-in
 * steps. Both sign-in paths converge on handleSignInAccount, which starts TokenExchangeTask in the
 * background; its onPostExecute turns the token JSON into credentials via applyTokenResponse and
 * reports success or failure. Logout signs out, then revokes access, then tells the AuthRequest.
 */
package app.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.appcompat.app.AppCompatActivity;

import app.auth.AuthRequest;
import app.ema.EmaPreferences;
import app.resources.StringResources;

import com.facebook.FacebookSdk;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.auth.social.OauthCredentials;
import com.dordezo.sdk.emaui.utils.social.google.GoogleNativeHelperActivity;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleAuthHelper implements GoogleApiClient.OnConnectionFailedListener, AuthFlow {
	
	private static final String TAG = "i";

	/**
	 * Static, so the most recently constructed instance sets the values that getClientId and
	 * getClientSecret return to every caller; both are null before any constructor runs.
	 */
	private static String clientId;
	private static String clientSecret;

	private final String tokenUrl = "https://accounts.google.com/o/oauth2/token";
	private final String grantType = "authorization_code";

	/**
	 * Listener for the current login. login sets it, and handleSignInAccount and onPostExecute
	 * clear it once they have reported a result.
	 */
	@Nullable private AuthListener callback;

	/**
	 * Filled by applyTokenResponse and reset to null before each parse, so a value from an earlier
	 * exchange is never reported.
	 */
	@Nullable private OauthCredentials credentials;
	/**
	 * E-mail taken from the token response JSON and passed with the credentials to onSuccess.
	 */
	@Nullable private String email;

	private GoogleSignInClient signInClient;

	/**
	 * Last signed-in account; set on each sign-in result and cleared only when revoking access
	 * succeeds.
	 */
	@Nullable private GoogleSignInAccount account;
	
	private Context context;

	public GoogleAuthHelper(Context context) {
		initialize(context);
	}

	/**
	 * Tries a silent sign-in first and passes the completed task to handleSignInResult along with
	 * the same activity, which falls back to the interactive flow if the silent attempt fails.
	 */
	@UiThread
	public void signIn(@Nullable final AppCompatActivity activity) {
		final Task<GoogleSignInAccount> task = signInClient.silentSignIn();
		task.addOnCompleteListener(completed -> handleSignInResult(activity, completed));
	}

	/**
	 * Second logout step, run after signOut completes whatever its outcome: revokes the app's
	 * access and hands the revoke task to handleLogoutResult.
	 */
	private void handleSilentSignIn(final AuthRequest request, final Task completedTask) {
		// Access is revoked after the sign-out completes.
		final Task logoutTask = signInClient.revokeAccess();
		logoutTask.addOnCompleteListener(task -> {
			Task logout = task;
			handleLogoutResult(request, logout);
		});
	}

	/**
	 * Clears the stored account only if the revoke succeeded, but notifies the request either way;
	 * request is null when handleSignInAccount triggers the logout itself.
	 */
	private void handleLogoutResult(AuthRequest request, Task completedTask) {
		if (completedTask.isSuccessful()) {
			account = null;
		}

		if (request != null)
			request.onLogout();
	}

	/**
	 * A successful silent sign-in goes on to handleSignInAccount. Otherwise the interactive
	 * sign-in intent is started with request code 9001, which onActivityResult checks for. With a
	 * null activity nothing is started and no callback fires.
	 */
	private void handleSignInResult(AppCompatActivity activity, Task<GoogleSignInAccount> completedTask) {
		if (completedTask.isSuccessful()) {
			try {
				account = (GoogleSignInAccount)completedTask.getResult(ApiException.class);
				handleSignInAccount(account);
			}
			catch (ApiException e) {
				new StringBuilder().append("login signInResult:failed code=").append(e.getStatusCode());
				callback.onFailed(false);
			}
		}
		else {
			// Silent sign-in failed, start the interactive sign-in.
			Intent intent = signInClient.getSignInIntent();
			if (activity != null)
				activity.startActivityForResult(intent, 9001);
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		new StringBuilder().append("onConnectionFailed:").append(connectionResult);
	}

	/**
	 * Three-stage chain: signOut, then revokeAccess, then request.onLogout. Each stage starts from
	 * the previous task's completion listener, so the caller hears of the logout only after both
	 * Google calls finish.
	 */
	@Override
	public void logout(AuthRequest request) {
		if(signInClient == null) {
			// Never signed in here: the caller still waits for onLogout.
			request.onLogout();
			return;
		}
		// Sign-out first; handleSilentSignIn then revokes access.
		final Task silentSignIn = signInClient.signOut();
		silentSignIn.addOnCompleteListener(task -> {
			Task completedTask = task;
			handleSilentSignIn(request, completedTask);
		});
	}

	@Override
	public void login(final AuthListener listener) {
		callback = listener;

		final Intent intent = new Intent(FacebookSdk.getApplicationContext(), GoogleNativeHelperActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.getApplicationContext().startActivity(intent);
	}
	

	/**
	 * Handles only request code 9001 and ignores other codes. RESULT_CANCELED is reported as a
	 * cancellation with onFailed(true). Any other result code is parsed from the intent, and a
	 * failed parse reports onFailed(false).
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		new StringBuilder().append("onActivityResult ").append(requestCode).append(", resultCode ").append(resultCode);
		if (requestCode == 9001) {
			if (resultCode == Activity.RESULT_CANCELED) {
				callback.onFailed(true);
			}
			else {
				try {
					Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);
					account = (GoogleSignInAccount) task.getResult(ApiException.class);
					handleSignInAccount(account);
				} catch (ApiException e) {
					new StringBuilder().append("login signInResult:failed code=").append(e.getStatusCode());
					callback.onFailed(false);
				}
			}
		}
	}

	/**
	 * A null account means sign-in yielded nothing: the helper signs out quietly with logout(null)
	 * and reports a non-cancel failure once. A real account moves on to the token exchange.
	 */
	private void handleSignInAccount(GoogleSignInAccount account) {
		if (account != null)
			new StringBuilder().append("handleSignInAccount:").append(account);
		this.account = account;
		if (account == null) {
			logout(null);
			if (callback != null) {
				callback.onFailed(false);
				callback = null;
			}
		}
		else {
			exchangeAccountToken();
		}
	}


	private void initialize(Context context) {
		// Keeping the application context instead of the passed one avoids holding onto an
		// Activity if one was passed in.
		this.context = context.getApplicationContext();

		clientId = context.getString(StringResources.ema_google_request_client_id);
		clientSecret = context.getString(StringResources.ema_google_request_secret);
		new StringBuilder().append("WEB_CLIENT_ID ").append(clientId);

		// Requests the profile, openid and email scopes plus a server auth code for clientId;
		// TokenExchangeTask later trades that code for tokens.
		final GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestScopes(new Scope("profile"), new Scope("openid"), new Scope("email"))
				.requestEmail()
				.requestId()
				.requestProfile()
				.requestServerAuthCode(clientId)
				.build();
		signInClient = GoogleSignIn.getClient(context, gso);
	}


	/**
	 * Passes the e-mail, ID token and server auth code, in that order, to TokenExchangeTask;
	 * doInBackground reads them by those positions.
	 */
	private void exchangeAccountToken() {
		if (account != null) {
			// Token exchange runs only when the account's e-mail is non-empty; otherwise no
			// callback is fired.
			if (!TextUtils.isEmpty(account.getEmail())) {
				new StringBuilder().append("ID token: ").append(account.getIdToken());
				new StringBuilder().append("Server code : ").append(account.getServerAuthCode());
				new StringBuilder().append("Display name : ").append(account.getDisplayName());
				for (final Scope scope : account.getGrantedScopes()) {
					new StringBuilder().append("Scopes : ").append(scope.toString());
				}
				TokenExchangeTask tokenExchangeTask = new TokenExchangeTask();
				tokenExchangeTask.execute(account.getEmail(), account.getIdToken(), account.getServerAuthCode());
			}
		}
	}

	/**
	 * doInBackground performs the token POST off the main thread, and onPostExecute then reads and
	 * writes callback and credentials back on the main thread.
	 */
	public class TokenExchangeTask extends AsyncTask<String, String, JSONObject> {
		/**
		 * Set when getInputStream raises FileNotFoundException; onPostExecute then returns without
		 * reporting.
		 */
		protected boolean needsReauth = false;

		/**
		 * Content-Length is the UTF-8 byte count of params; for example "a=é" is 4 bytes but 3
		 * chars. Only the connect timeout is set, at 20000 ms. The response is read before the
		 * writer is closed.
		 */
		public String postForm(String urlString, String params) throws IOException {
			URL url = new URL(urlString);
			byte[] postData = params.getBytes(StandardCharsets.UTF_8);
			int postDataLength = postData.length;
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(20000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setRequestProperty("charset", "utf-8");
			conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));

			OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
			wr.write(params);
			wr.flush();
			conn.connect();

			// getInputStream throws for HTTP error statuses, so an error body is never read here
			// and the exception propagates to doInBackground.
			InputStream is = conn.getInputStream();
			String response = readStream(is);
			wr.close();
			return response;
		}

		/**
		 * Appends a newline after every line, the last one included, so "a" becomes "a\n". A read
		 * error is swallowed and the text read so far is returned; the stream is closed in every
		 * case.
		 */
		private String readStream(InputStream is) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			StringBuilder sb = new StringBuilder();
			String line;
			try {
				while ((line = reader.readLine()) != null) {
					sb.append(line).append("\n");
				}
			}
			catch (IOException e) {
			}
			finally {
				try {
					is.close();
				}
				catch (IOException e) {
				}
			}
			return sb.toString();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			String email = params[0];
			String idToken = params[1];
			String authCode = params[2];

			JSONObject jsonObject = null;

			if (!TextUtils.isEmpty(authCode)) {
				try {
					// Uri.Builder is used only to encode the form. With no scheme or path the
					// built string is "?v=1.0&...", and removing "?" leaves the body "v=1.0&...".
					// Encoded values carry "?" as %3F, so only the leading one is removed.
					Uri.Builder uriBuilder = new Uri.Builder();
					uriBuilder.appendQueryParameter("v", "1.0");
					uriBuilder.appendQueryParameter("user", "vogella");
					uriBuilder.appendQueryParameter("grant_type", grantType);
					uriBuilder.appendQueryParameter("client_secret", getClientSecret());
					uriBuilder.appendQueryParameter("client_id", getClientId());
					uriBuilder.appendQueryParameter("redirect_uri", "");
					uriBuilder.appendQueryParameter("code", authCode);
					// Execute HTTP Post Request
					String response = postForm(tokenUrl, uriBuilder.build().toString().replace("?", ""));

					jsonObject = new JSONObject(response);
					jsonObject.put("code", authCode);
					jsonObject.put("email", email);
				}
				catch (FileNotFoundException e) {
					new StringBuilder().append("Can not validate access token. We should try to clear previous token and regain it! ").append(e.getMessage());
					needsReauth = true;
					login(callback);
				}
				catch (IOException | JSONException e) {
					e.printStackTrace();
				}
			}

			return jsonObject;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			if (needsReauth) {
				return;
			}
			credentials = null;
			applyTokenResponse(result);
			// Credentials stay null if parsing failed, so only this exchange can report success.
			if (credentials != null) {
				if (callback != null) {
					callback.onSuccess(credentials, email);
					callback = null;
				}
			}
			else {
				if (callback != null) {
					callback.onFailed(false);
					callback = null;
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	/**
	 * Requires email, expires_in, access_token, id_token and code. If any is missing, getString
	 * throws, the catch leaves credentials null, and the caller reports failure. refresh_token is
	 * optional: a new one is saved to preferences, otherwise the saved one is reused.
	 */
	private void applyTokenResponse(JSONObject json) {
		if (json == null) {
			return;
		}

		new StringBuilder().append("buildAuthParams: ").append(json.toString());
		String email;
		String expires;
		String access_token = "";
		String id_token = "";
		String auth_code = "";
		String refresh_token = "";

		try {
			email = json.getString("email");
			expires = json.getString("expires_in");
			access_token = json.getString("access_token");
			id_token = json.getString("id_token");
			auth_code = json.getString("code");
			try {
				refresh_token = json.getString("refresh_token");
			} catch (JSONException e) { }

			if (!TextUtils.isEmpty(refresh_token)) {
				EmaPreferences.INSTANCE.saveRefreshToken(refresh_token);
			}
			else {
				refresh_token = EmaPreferences.INSTANCE.getRefreshToken();
			}

			// token_type is fixed to Bearer here instead of being read from the response.
			HashMap<String, String> additionalParams = new HashMap<>();
			additionalParams.put("token_type", "Bearer");
			additionalParams.put("serviceProvider", "Google");
			credentials = OauthCredentials.newBuilder()
					.setExpirationDate(expires)
					.setAccessToken(access_token)
					.setIdToken(id_token)
					.setRefreshToken(refresh_token)
					.setAuthCode(auth_code)
					.setAdditionalParams(additionalParams)
					.build();

			this.email = email;
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static String getClientSecret() {
		return clientSecret;
	}

	public static String getClientId() {
		return clientId;
	}

}
