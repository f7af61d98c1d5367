/*
 * Runs Google sign-in through a standalone web-view activity rather than the native sign-in
 * client. login stores the listener and starts that activity; its result comes back through
 * onResultReceived. Result code 7000 starts TokenFetchTask, which trades the auth code for tokens,
 * merges in the tokeninfo fields for the access token, and passes the JSON to handleLogin on the
 * main thread. handleLogin builds OauthCredentials and reports success, and every other path
 * reports onFailed(false). Logout only clears WebView cookies.
 */
package app.google;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.webkit.CookieManager;

import androidx.annotation.Nullable;

import app.auth.AuthRequest;
import app.resources.StringResources;

import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.auth.social.OauthCredentials;
import com.dordezo.sdk.emaui.utils.social.google.GoogleStandaloneAuthHelperActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleWebAuthHelper implements AuthFlow {
	private static final String TAG = "j";

	/**
	 * Static, so the last constructed instance decides the client id and redirect URI that every
	 * TokenFetchTask sends.
	 */
	private static String clientId;
	private final Context context;
	@Nullable AuthListener callback;
	private boolean loggedIn = false;
	private static String redirectUri;

	public GoogleWebAuthHelper(Context context) {
		this.context = context;
		clientId = context.getString(StringResources.ema_google_client_id_web_view);
		// The resource string with ":/oauth2callback" appended, so "abc" becomes
		// "abc:/oauth2callback"; under OAuth it must match the redirect URI used to obtain the
		// code.
		redirectUri = context.getString(StringResources.ema_google_client_redirect) 
				+ ":/oauth2callback";
	}
	
	@Override
	public void logout(AuthRequest request) {
		new StringBuilder().append("logout ").append(loggedIn);
		CookieManager.getInstance().removeAllCookie();
		if (request != null)
			request.onLogout();
	}

	@Override
	public void login(AuthListener listener) {
		callback = listener;
		Intent intent = new Intent(context, GoogleStandaloneAuthHelperActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Adds a newline after each "{" and "," and before each "}", so {"a":1,"b":2} becomes
	 * {\n"a":1,\n"b":2\n}; commas inside string values are split as well.
	 */
	private String formatJson(JSONObject json) {
		return json.toString().replace(",", ",\n").replace("{", "{\n").replace("}", "\n}");
	}

	/**
	 * Calls the tokeninfo endpoint for the access token and copies each of its keys into response,
	 * overwriting any key of the same name, then returns that same object.
	 */
	private JSONObject fetchTokenInfo(JSONObject response, String accessToken) throws IOException, JSONException {
		String tokenInfoUrl = "https://www.googleapis.com/oauth2/v1/tokeninfo?access_token=";
		new StringBuilder().append("\"" + tokenInfoUrl + "\"").append(accessToken);

		URL url = new URL(tokenInfoUrl + accessToken);
		HttpURLConnection conn = (HttpURLConnection)url.openConnection();
		InputStream inputStream = conn.getInputStream();
		String tokenInfo = readStream(inputStream);
		new StringBuilder().append("tokenInfo = ").append(tokenInfo);
		JSONObject tokenInfoJSON = new JSONObject(tokenInfo);

		Iterator<String> keys = tokenInfoJSON.keys();
		while(keys.hasNext()){
			String key = keys.next();
			response.put(key, tokenInfoJSON.get(key));
		}
		conn.disconnect();
		return response;
	}

	/**
	 * Every field is required, refresh_token included: a missing one throws JSONException, which
	 * onPostExecute turns into onFailed(false). Unlike the native flow, token_type is read from
	 * the response.
	 */
	private void handleLogin(JSONObject response) throws JSONException {
		new StringBuilder().append("handleLogin ").append(formatJson(response));
		loggedIn = true;
		String email = response.getString("email");
		String expires = response.getString("expires_in");
		String access_token = response.getString("access_token");
		String id_token = response.getString("id_token");
		String auth_code = response.getString("code");
		String refresh_token = response.getString("refresh_token");
		String tokenType = response.getString("token_type");

		HashMap<String, String> additionalParams = new HashMap<>();
		additionalParams.put("token_type", tokenType);
		additionalParams.put("serviceProvider", "Google");
		OauthCredentials credentials = OauthCredentials.newBuilder()
				.setExpirationDate(expires)
				.setAccessToken(access_token)
				.setAuthCode(auth_code)
				.setIdToken(id_token)
				.setRefreshToken(refresh_token)
				.setAdditionalParams(additionalParams)
				.build();
		new StringBuilder().append("oauthcredentials = ").append(formatJson(credentials.toJSON()));
		if (callback != null)
			callback.onSuccess(credentials, email);
	}

	/**
	 * Only 7000 counts as success. Any other code clears cookies via logout(null) and reports a
	 * non-cancel failure.
	 */
	protected void handleResult(int resultCode, String authCode) {
		if (resultCode == 7000) {
			new TokenFetchTask().execute(authCode);
		}
		else {
			logout(null);
			if (callback != null) callback.onFailed(false);
		}
		new StringBuilder().append("onActivityResult: result code ").append(resultCode);
	}

	public void onResultReceived(int resultCode, String authCode) {
		new StringBuilder().append("onResultReceived , resultCode ").append(resultCode);
		handleResult(resultCode, authCode);
	}

	private class TokenFetchTask extends AsyncTask<String, String, JSONObject> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Posts code, client_id, redirect_uri and grant_type as a form and parses the JSON reply.
		 * It then merges in the tokeninfo fields and stores the original auth code under "code".
		 */
		@Override
		protected JSONObject doInBackground(String... params) {
			String tokenEndpointUri = "https://accounts.google.com/o/oauth2/token";
			String authCode = params[0];
			try {
				DefaultHttpClient httpclient = new DefaultHttpClient();

				// Prepare a request object
				List<NameValuePair> args = new ArrayList<>();
				HttpPost post = new HttpPost(tokenEndpointUri);
				final String CLIENT_ID = getClientId();
				final String GRANT_TYPE = "authorization_code";
				args.add(new BasicNameValuePair("code", authCode));
				args.add(new BasicNameValuePair("client_id", CLIENT_ID));
				args.add(new BasicNameValuePair("redirect_uri", getRedirectUri()));
				args.add(new BasicNameValuePair("grant_type", GRANT_TYPE));

				post.setHeader("Content-Type", "application/x-www-form-urlencoded");
				post.setEntity(new UrlEncodedFormEntity(args));

				// Execute the request
				HttpResponse response = null;
				response = httpclient.execute(post);

				InputStream inputStream = response.getEntity().getContent();
				String tokenString = readStream(inputStream);
				JSONObject response0 = new JSONObject(tokenString);
				new StringBuilder().append("token = ").append(tokenString);
				// A token response without access_token throws here, and the task ends with null.
				String access_token = response0.getString("access_token");
				response0 = fetchTokenInfo(response0, access_token);
				response0.put("code", authCode);
				return response0;
			}
			catch (Exception e) {
				new StringBuilder().append("TokenGetLogin error: ").append(e.getMessage());
				// onPostExecute gets null and reports the failure on the main thread.
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(JSONObject response) {
			try {
				handleLogin(response);
			}
			catch (Exception e) {
				if (callback != null) callback.onFailed(false);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Turns each byte into one char until the end of the stream and closes the stream on success;
	 * returns null on a read error.
	 */
	private String readStream(InputStream stream) {
		try {
			StringBuffer sb = new StringBuffer();
			for (int ch = 0; (ch = stream.read()) != -1; ) {
				sb.append((char)ch);
			}
			stream.close();
			return sb.toString();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}


	private static String getRedirectUri() {
		return redirectUri;
	}

	private static String getClientId() {
		return clientId;
	}

}
