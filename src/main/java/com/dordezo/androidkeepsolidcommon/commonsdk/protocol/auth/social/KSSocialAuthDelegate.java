package com.dordezo.androidkeepsolidcommon.commonsdk.protocol.auth.social;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Base for one social sign-in provider; subclasses supply the type, the blocking flow and logout,
 * and this class keeps the last response between calls.
 */
public abstract class KSSocialAuthDelegate {
    private static final String LOG_TAG = KSSocialAuthDelegate.class.getSimpleName();

    protected final static int OAUTH_CUSTOM = 0;
    protected final static int OAUTH_FACEBOOK = 1;
    protected final static int OAUTH_GOOGLE = 2;
    protected final static int OAUTH_APPLE = 3;

    /**
     * Lint checks getOauthType() return values against these four constants; source retention
     * means nothing survives at runtime.
     */
    @IntDef({OAUTH_CUSTOM, OAUTH_FACEBOOK, OAUTH_GOOGLE, OAUTH_APPLE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface OAuthType {
    }

    /**
     * Result of social authorization.
     */
    public static class Response {
        private OauthCredentials oauthcredentials;
        private String userEmail;
        private boolean userCancelled;

        /**
         * Defaults userCancelled to false, so this form is for a completed flow only.
         */
        public Response(OauthCredentials oauthcredentials, String email) {
            this(oauthcredentials, email, false);
        }

        public Response(OauthCredentials oauthcredentials, String email, boolean userCancelled) {
            this.oauthcredentials = oauthcredentials;
            this.userEmail = email;
            this.userCancelled = userCancelled;
        }

        /**
         * <strong>do not surround return value with {@link androidx.annotation.NonNull}</strong>!!!
         */
        public OauthCredentials getOauthcredentials() {
            return oauthcredentials;
        }

        /**
         * <strong>do not surround return value with {@link androidx.annotation.NonNull}</strong>!!!
         */
        @Nullable
        public String getUserEmail() {
            return userEmail;
        }

        /**
         * @return true if user cancelled social authorization flow
         */
        public boolean isUserCancelled() {
            return userCancelled;
        }

        @Override
        public String toString() {
            return "Response{" +
                    "oauthcredentials=" + oauthcredentials +
                    ", userEmail='" + userEmail + '\'' +
                    ", userCancelled=" + userCancelled +
                    '}';
        }
    }

    /**
     * Null until a flow runs or a response is set, and again after cleanLastResponse().
     */
    private Response lastOauthResponse = null;

    public void cleanLastResponse() {
        lastOauthResponse = null;
    }

    @Nullable
    public Response getLastResponse() {
        return lastOauthResponse;
    }

    public abstract int getOauthType();

    /**
     * Custom providers must override this, since the base throws for OAUTH_CUSTOM; any value
     * outside the four constants yields an empty alias.
     */
    public String getOauthAlias() {
        switch (getOauthType()) {
            case OAUTH_FACEBOOK:
                return "facebook";
            case OAUTH_GOOGLE:
                return "googleplus";
            case OAUTH_APPLE:
                return "apple";
            case OAUTH_CUSTOM:
                throw new UnsupportedOperationException("You must override this method for custom OAUTH type!");
            default:
                return "";
        }
    }

    /**
     * @return social login version
     */
    public int getSocialLoginVersion() {
        // Each built-in provider maps to a fixed version number; unknown types return -1 and
        // OAUTH_CUSTOM throws, so custom subclasses must override.
        switch (getOauthType()) {
            case OAUTH_FACEBOOK:
                return 2;
            case OAUTH_GOOGLE:
                return 4;
            case OAUTH_APPLE:
                return 1;
            case OAUTH_CUSTOM:
                throw new UnsupportedOperationException("You must override this method for custom OAUTH type!");
            default:
                return -1;
        }
    }

    /**
     * Logout from social service
     */
    public abstract void logout();

    /**
     * @return Current logged user login
     */
    @Nullable
    public abstract String getUserLogin();

    /**
     * Start authorization flow.
     *
     * @return {@link KSSocialAuthDelegate.Response} object which contains all required social data.
     * <strong>method is blocking</strong> until authorisation flow completed.
     */
    public abstract KSSocialAuthDelegate.Response startSocialAuthorizationFlow();

    /**
     * Start social authorization flow and set last oauth response to delegate
     * Analog for:
     * <code>
     * setLastOauthResponse(startSocialAuthorizationFlow());
     * </code>
     */
    public Response performAuthorization() {
        // Blocks until the flow finishes, then stores whatever it returns, null included,
        // replacing any earlier response.
        lastOauthResponse = startSocialAuthorizationFlow();
        return lastOauthResponse;
    }

    /**
     * Set last response from third party social authorization SDK.
     */
    public void setLastOauthResponse(@Nullable Response lastOauthResponse) {
        this.lastOauthResponse = lastOauthResponse;
    }

}
