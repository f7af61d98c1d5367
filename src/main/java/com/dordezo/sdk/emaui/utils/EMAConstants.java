package com.dordezo.sdk.emaui.utils;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Class for EMA constants.
 */
public class EMAConstants {

    /**
     * Intent extra key for email for login and password data
     */
    public final static String EXTRA_SETUP_MIGRATION_LOGIN = "ksid_migration_login";
    /**
     * Intent extra key for password for login and password data
     */
    public final static String EXTRA_SETUP_MIGRATION_PASSWORD = "ksid_migration_password";
    /**
     * Intent extra key for auth type for login and password data
     */
    public final static String EXTRA_SETUP_MIGRATION_AUTH_TYPE = "ksid_migration_authtype";


    /**
     * Intent extra key for purchase data passed into the login flow.
     */
    public final static String EXTRA_SETUP_PURCHASE_DATA = "purchase_data_to_login";

    /**
     * Intent extra keys for guest login options and for returning the auth result.
     */
    public final static String EXTRA_SETUP_GUEST_LOGIN_AVAILABLE = "ema_guest_login_available";
    public final static String EXTRA_SETUP_CLEAR_GUEST_LOGIN_DATA = "ema_clear_guest_login_data";
    public final static String EXTRA_AUTH_RESULT = "ema_auth_result";

    /**
     * Intent extra key for the default value of the email input
     */
    public static final String EXTRA_SETUP_EMAIL_INPUT_VALUE = "email_input_value";

    /**
     * Intent extra key for using 'logout' action
     */
    public static final String EXTRA_SETUP_LOGOUT_ACTION = "need_to_logout";

    /**
     * Intent extra key for using with xauth first time sign in action
     */
    public static final String EXTRA_SETUP_IGNORE_XAUTH_FIRST_TIME = "ignore_xauth_first_time";

    /**
     * Intent extra key for affiliate click id
     */
    public static final String EXTRA_SETUP_AFFILIATE_CLICK_ID = "affiliate_click_id";

    /**
     * Intent extra key for onboarding pages info
     */
    public static final String EXTRA_SETUP_ONBOARDING_INFO = "onboarding_pages";

    /**
     * Base broadcast action for opening email / chat support
     */
    public static final String BROADCAST_ACTION_SUPPORT_POSTFIX = ".OpenSupportScreen";

    /**
     * Base broadcast action for opening apps screen
     */
    public static final String BROADCAST_ACTION_APPS_POSTFIX = ".OpenAppsScreen";

    /**
     * Broadcast extra key for passing support data
     */
    public static final String EXTRA_SUPPORT_BROADCAST_DATA = "broadcast_support_data";

    /**
     * SCREEN_UNKNOWN is -1 so it can never collide with a real screen index, which starts at 0.
     */
    public static final int SCREEN_UNKNOWN = -1;
    public static final int SCREEN_HELLO = 0;
    public static final int SCREEN_AUTH = 1;
    public static final int SCREEN_REGISTER = 2;

    /**
     * SOURCE retention: the annotation exists only for lint checks and is absent at runtime, so
     * values are not validated when the app runs.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(flag = false, value = {
            SCREEN_UNKNOWN,
            SCREEN_HELLO,
            SCREEN_AUTH,
            SCREEN_REGISTER,
    })
    public @interface AuthState {
    }

    /**
     * Result code the EMA activity reports back to its caller.
     */
    public static final int EMA_ACTIVITY_RESULT_CODE = 7852;
}
