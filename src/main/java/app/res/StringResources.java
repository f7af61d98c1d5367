/*
 * Declares a flat table of named int identifiers with no behaviour. Every member is a public
 * static final int set from a literal, so the class holds no changing state and needs no call
 * order. Because these are compile-time constants, Java copies each value into any class that
 * reads it when that class is compiled. Editing a number here therefore changes nothing in
 * already-built callers until they are recompiled.
 */
package app.res;

/**
 * The class is final, so it cannot be subclassed, and every member is static, so callers read
 * values as StringResources.NAME without an instance.
 */
public final class StringResources {
    /**
     * Members are sorted by name in character-code order, with digits before letters, so
     * S_2FA_EXCEED_MAX_ATTEMPTS comes before S_ACCOUNT_CANT_BE_USED. Each value is also larger
     * than the one on the line above. A new entry keeps both orders only if its number falls
     * between its neighbours' numbers. Because every value differs, any two of these can serve as
     * case labels in one switch without a duplicate-label compile error.
     */
    public static final int S_2FA_EXCEED_MAX_ATTEMPTS = 2131951735;
    public static final int S_ACCOUNT_CANT_BE_USED = 2131951736;
    public static final int S_ACCOUNT_CANT_BE_USED_APPLE = 2131951737;
    public static final int S_ALREADY_CONFIRMED_SERV = 2131951738;
    public static final int S_ANY_UNKNOWN = 2131951739;
    public static final int S_APPLESERVER_NOT_RESPONSE_SERV = 2131951740;
    public static final int S_AUTH_ERROR = 2131951741;
    public static final int S_CANCEL = 2131951742;
    public static final int S_CANT_PARSE_KS_RESPONSE = 2131951743;
    public static final int S_CLOSE = 2131951744;
    /**
     * The numbers are not contiguous: S_CLOSE is 2131951744 and S_CONNECT is 2131951746, so
     * 2131951745 is not used here. No identifier can be found by adding an offset to another;
     * always refer to it by name.
     */
    public static final int S_CONNECT = 2131951746;
    public static final int S_DAYS = 2131951747;
    public static final int S_DISABLED = 2131951748;
    public static final int S_DISCONNECT = 2131951749;
    /**
     * This is a wider jump, from S_DISCONNECT at 2131951749 to S_ENABLED at 2131951877, a
     * difference of 128. Neighbouring names therefore do not imply neighbouring numbers.
     */
    public static final int S_ENABLED = 2131951877;
    public static final int S_ENCRYPTYON_FAILURE_SERV = 2131951878;
    public static final int S_ENDPOINT_INACTIVE = 2131951879;
    public static final int S_ENDPOINT_INACTIVE_WHITE_LABEL = 2131951880;
    public static final int S_ERROR = 2131951881;
    public static final int S_EXPIRED_2FA_TOKEN = 2131951882;
    public static final int S_FAKE_ACCOUNT_NOT_DETECTED = 2131951883;
    public static final int S_FAST_LOGIN_2FA_ERROR = 2131951884;
    public static final int S_FAST_LOGIN_SOCIAL_ERROR = 2131951885;
    public static final int S_GENERAL_ERROR = 2131951886;
    public static final int S_GENERAL_ERROR_SERV = 2131951887;
    public static final int S_HOURS = 2131951888;
    public static final int S_HTML_PROFILE_DOWNLOAD_ALERT = 2131951889;
    public static final int S_INIFINITE_PLAN = 2131951890;
    public static final int S_INVALID_2FA_BACKUP_CODE = 2131951891;
    public static final int S_INVALID_2FA_TOKEN = 2131951892;
    public static final int S_INVALID_DB_CONNECTION_SERV = 2131951893;
    public static final int S_INVALID_PARAMS = 2131951894;
    public static final int S_INVALID_PARAMS_SERV = 2131951895;
    public static final int S_INVALID_PURCHASE_SERV = 2131951896;
    public static final int S_INVALID_REFCODE_SERV = 2131951897;
    public static final int S_INVALID_REQUEST_SERV = 2131951898;
    public static final int S_INVALID_SESSION_SERV = 2131951899;
    public static final int S_INVALID_TOKEN = 2131951900;
    public static final int S_INVALID_URL_SERV = 2131951901;
    public static final int S_INVALID_USERNAME_PASSWORD_SERV = 2131951902;
    public static final int S_INVALID_USERNAME_SERV = 2131951903;
    public static final int S_INVITES_LIMIT_EXCEEDED = 2131951904;
    public static final int S_LOADING = 2131951905;
    public static final int S_LOGIN_ATTEMPTS_EXCEEDED_SERV = 2131951906;
    public static final int S_MINUTES = 2131951907;
    public static final int S_MONTHS = 2131951908;
    public static final int S_NEED_CONFIRM_EMAIL = 2131951909;
    public static final int S_NO_2FA_TOKEN = 2131951912;
    public static final int S_NO_CONNECTION_HEADER = 2131951913;
    public static final int S_NO_TUN_DRIVER_BTN = 2131951914;
    public static final int S_NO_TUN_DRIVER_MESSAGE = 2131951915;
    public static final int S_NO_TUN_DRIVER_TITLE = 2131951916;
    /**
     * Short names such as S_OK sit between longer ones purely by spelling, here after
     * S_NO_TUN_DRIVER_TITLE, not by any grouping of use.
     */
    public static final int S_OK = 2131951917;
    public static final int S_PLEASE_REBOOT = 2131951918;
    public static final int S_PROFILE_IS_INCORRECT = 2131951925;
    public static final int S_PROXY_CONNECT_ALERT = 2131951926;
    public static final int S_PROXY_PASSWORD = 2131951927;
    public static final int S_PROXY_PASSWORD_HINT = 2131951928;
    public static final int S_PROXY_PASSWORD_INPUT = 2131951929;
    public static final int S_PROXY_USER_NAME = 2131951930;
    public static final int S_PROXY_USER_NAME_HINT = 2131951931;
    public static final int S_PURCHASE_ALREADY_EXISTS_SERV = 2131951932;
    public static final int S_REQUEST_FAILED = 2131951933;
    public static final int S_REQUEST_TIME_OUT = 2131951934;
    public static final int S_RESPONSE_INCOMPLETE = 2131951935;
    public static final int S_SECONDS = 2131951936;
    public static final int S_SSL_ERROR = 2131951937;
    public static final int S_SUCCESS_SERV = 2131951938;
    public static final int S_SUSPENDED = 2131951939;
    public static final int S_SYSTEM_PROXY_DETECTED_BODY = 2131951940;
    public static final int S_SYSTEM_PROXY_DETECTED_HEADER = 2131951941;
    public static final int S_TOO_MANY_DEVICES = 2131951942;
    public static final int S_TOO_MANY_DEVICES_WHITE_LABEL = 2131951943;
    public static final int S_TOO_MUCH_MAIL = 2131951944;
    public static final int S_TOO_MUCH_REGS = 2131951945;
    public static final int S_USER_ALREADY_EXIST = 2131951946;
    public static final int S_USER_BANNED = 2131951947;
    public static final int S_USER_DELETED = 2131951948;
    /**
     * S_VPNU_PROXY_AUTHENTICATION_REQUIRED_CODE sorts before S_VPN_LEFT because 'U' has a lower
     * character code than '_'. An order that ignored underscores would put them the other way
     * round.
     */
    public static final int S_VPNU_PROXY_AUTHENTICATION_REQUIRED_CODE = 2131951950;
    public static final int S_VPN_LEFT = 2131951951;
    public static final int S_VPN_SERVICE_CONFIGURATION_COMPLETED = 2131951952;
    public static final int S_VPN_SERVICE_CONFIGURATION_NOT_COMPLETED = 2131951953;
    public static final int S_VPN_SERVICE_NOTIFICATION_CONNECTED = 2131951954;
    public static final int S_VPN_SERVICE_NOTIFICATION_CONNECTED_TO = 2131951955;
    public static final int S_VPN_SERVICE_NOTIFICATION_NO_CONNECTION = 2131951956;
    public static final int S_VPN_SERVICE_NOTIFICATION_TITLE = 2131951957;
    public static final int S_WRONG_PASSWORD_IMPUT_LIMIT = 2131951958;
    public static final int S_YEAR = 2131951959;
    /**
     * VPNU_ERROR_ names come before VPNU_ERR_ names for the same reason: 'O' has a lower code than
     * '_'. Values keep rising, from 2131951979 here to 2131951996 at the end of the
     * VPNU_ERR_PACKTUN_COMM_ names.
     */
    public static final int VPNU_ERROR_INVALID_CREDENTIALS = 2131951979;
    public static final int VPNU_ERROR_UNKNOWN = 2131951980;
    public static final int VPNU_ERR_CUSTOMPROTO1_ASSIGN_IP = 2131951981;
    public static final int VPNU_ERR_CUSTOMPROTO1_AUTH = 2131951982;
    public static final int VPNU_ERR_CUSTOMPROTO1_INIT = 2131951983;
    public static final int VPNU_ERR_CUSTOMPROTO1_PULL = 2131951984;
    public static final int VPNU_ERR_CUSTOMPROTO1_RESOLVE = 2131951985;
    public static final int VPNU_ERR_CUSTOMPROTO1_SERV_RESPONSE = 2131951986;
    public static final int VPNU_ERR_CUSTOMPROTO1_TCP_CONN = 2131951987;
    public static final int VPNU_ERR_PACKTUN_COMM_DESERIALIZE = 2131951988;
    public static final int VPNU_ERR_PACKTUN_COMM_HANDSHAKE = 2131951989;
    public static final int VPNU_ERR_PACKTUN_COMM_INVALID_CONNECTION = 2131951990;
    public static final int VPNU_ERR_PACKTUN_COMM_MSG_SERV_CREATE = 2131951991;
    public static final int VPNU_ERR_PACKTUN_COMM_MSG_SERV_START = 2131951992;
    public static final int VPNU_ERR_PACKTUN_COMM_NO_COMMUNICATION = 2131951993;
    public static final int VPNU_ERR_PACKTUN_COMM_RESP_TIMEOUT = 2131951994;
    public static final int VPNU_ERR_PACKTUN_COMM_UNEXPECTED_RESPONSE = 2131951995;
    public static final int VPNU_ERR_PACKTUN_COMM_WRONG_CLASS = 2131951996;
    public static final int VPNU_INVALID_PROFILE_URL = 2131951997;
    public static final int VPNU_LOGINPASS_EMPTY = 2131951998;
    public static final int VPNU_LOGIN_EMPTY = 2131951999;
    public static final int VPNU_NOT_SUPPORTED = 2131952000;
    public static final int VPNU_NO_DEVICE_ID = 2131952001;
    public static final int VPNU_NO_PROFILES_INSTALLED_IN_SYSTEM = 2131952002;
    public static final int VPNU_NO_PROTOCOL_IN_VPN_PREFS = 2131952003;
    /**
     * These VPNU_OVPN_STATE_ values run consecutively from 2131952004 to 2131952016, but in name
     * order, not in any order of states. So VPNU_OVPN_STATE_ADDROUTES < VPNU_OVPN_STATE_CONNECTING
     * holds only because of spelling. Comparing two of them numerically tells nothing about which
     * state comes first.
     */
    public static final int VPNU_OVPN_STATE_ADDROUTES = 2131952004;
    public static final int VPNU_OVPN_STATE_ASSIGNIP = 2131952005;
    public static final int VPNU_OVPN_STATE_AUTH = 2131952006;
    public static final int VPNU_OVPN_STATE_CONNECTED = 2131952007;
    public static final int VPNU_OVPN_STATE_CONNECTING = 2131952008;
    public static final int VPNU_OVPN_STATE_EXITING = 2131952009;
    public static final int VPNU_OVPN_STATE_GETCONFIG = 2131952010;
    public static final int VPNU_OVPN_STATE_INITIAL = 2131952011;
    public static final int VPNU_OVPN_STATE_RECONNECTING = 2131952012;
    public static final int VPNU_OVPN_STATE_RESOLVE = 2131952013;
    public static final int VPNU_OVPN_STATE_TCPCONNECT = 2131952014;
    public static final int VPNU_OVPN_STATE_UNKNOWN = 2131952015;
    public static final int VPNU_OVPN_STATE_WAIT = 2131952016;
    public static final int VPNU_SERVER_ITEM_REGION_EMPTY = 2131952017;
    public static final int VPNU_SESSION_DEATH_CANT_RECOVER = 2131952018;
    public static final int VPNU_UNEXPECTED_SERVER_RESPONSE = 2131952019;
    /**
     * Names in lowercase follow every uppercase name because lowercase letters have higher
     * character codes. The values still rise across that boundary, from 2131952019 to 2131952027.
     */
    public static final int abc_action_bar_home_description = 2131952027;
    public static final int abc_action_bar_up_description = 2131952028;
    public static final int abc_action_menu_overflow_description = 2131952029;
    public static final int abc_action_mode_done = 2131952030;
    public static final int abc_activity_chooser_view_see_all = 2131952031;
    public static final int abc_activitychooserview_choose_application = 2131952032;
    public static final int abc_capital_off = 2131952033;
    public static final int abc_capital_on = 2131952034;
    public static final int abc_menu_alt_shortcut_label = 2131952035;
    public static final int abc_menu_ctrl_shortcut_label = 2131952036;
    public static final int abc_menu_delete_shortcut_label = 2131952037;
    public static final int abc_menu_enter_shortcut_label = 2131952038;
    public static final int abc_menu_function_shortcut_label = 2131952039;
    public static final int abc_menu_meta_shortcut_label = 2131952040;
    public static final int abc_menu_shift_shortcut_label = 2131952041;
    public static final int abc_menu_space_shortcut_label = 2131952042;
    public static final int abc_menu_sym_shortcut_label = 2131952043;
    public static final int abc_prepend_shortcut_label = 2131952044;
    public static final int abc_search_hint = 2131952045;
    public static final int abc_searchview_description_clear = 2131952046;
    public static final int abc_searchview_description_query = 2131952047;
    public static final int abc_searchview_description_search = 2131952048;
    public static final int abc_searchview_description_submit = 2131952049;
    public static final int abc_searchview_description_voice = 2131952050;
    public static final int abc_shareactionprovider_share_with = 2131952051;
    public static final int abc_shareactionprovider_share_with_application = 2131952052;
    public static final int abc_toolbar_collapse_description = 2131952053;
    /**
     * app_name is 2131952055, skipping 2131952054 after abc_toolbar_collapse_description. It is
     * followed by authenticator_label at 2131952061.
     */
    public static final int app_name = 2131952055;
    public static final int authenticator_label = 2131952061;
    /**
     * This is the widest gap in the table, from 2131952061 to 2131952259. The full range runs from
     * 2131951735 to 2131952261, a spread of 526, all below Integer.MAX_VALUE (2147483647), so no
     * value overflows int.
     */
    public static final int search_menu_title = 2131952259;
    /**
     * This is the last member and holds the highest value. A new entry sorting after it by name
     * needs a number above 2131952261 to keep the ascending order.
     */
    public static final int status_bar_notification_info_overflow = 2131952261;
}
