/*
 * Defines named int constants, one per string resource id, so other code can refer to a resource
 * by field name instead of by a raw number. Each field is a public static final int with a literal
 * initializer, which makes it a compile-time constant: javac copies the value into every class
 * that reads it, so those classes must be recompiled before a changed value here reaches them.
 * Fields appear in ASCII order of their names, with every uppercase name ahead of every lowercase
 * one. The values strictly increase in that same order, so no two fields share a value. No field
 * refers to another, so they can be read in any order.
 */
package app.resources;

/** String resource ids. */
public final class StringResources {
    /**
     * This is the lowest value in the class. From here the values climb by exactly one per field
     * up to S_YEAR at 2131951959, a run of 225 fields with no gap.
     */
    public static final int S_2FA_EXCEED_MAX_ATTEMPTS = 2131951735;

    /**
     * The literal after each name is the only source of its value, so adding a field between two
     * others does not renumber anything. The name order here holds because a name that is a prefix
     * of another sorts first: S_ACCOUNT_CANT_BE_USED is 2131951736 and
     * S_ACCOUNT_CANT_BE_USED_APPLE is 2131951737.
     */
    public static final int S_ACCOUNT_CANT_BE_USED = 2131951736;

    public static final int S_ACCOUNT_CANT_BE_USED_APPLE = 2131951737;

    public static final int S_ALREADY_CONFIRMED_SERV = 2131951738;

    public static final int S_ANY_UNKNOWN = 2131951739;

    public static final int S_APPLESERVER_NOT_RESPONSE_SERV = 2131951740;

    public static final int S_AUTH_ERROR = 2131951741;

    /**
     * S_CANCEL and S_EMA_CANCEL are separate fields with different values (2131951742 and
     * 2131951763). Swapping one for the other therefore points at a different resource, even
     * though the names end alike. The same holds for S_CLOSE and S_EMA_CLOSE, and for S_OK and
     * S_EMA_OK.
     */
    public static final int S_CANCEL = 2131951742;

    public static final int S_CANT_PARSE_KS_RESPONSE = 2131951743;

    public static final int S_CLOSE = 2131951744;

    public static final int S_CODE_COPIED = 2131951745;

    public static final int S_CONNECT = 2131951746;

    /**
     * All values are distinct compile-time constants, so any of them can be a case label in a
     * switch over an id without a duplicate-label compile error. S_DAYS, S_HOURS, S_MINUTES,
     * S_MONTHS, S_SECONDS and S_YEAR are spread by name, so their numeric order does not follow
     * the size of the time unit. For example, S_DAYS (2131951747) is lower than S_SECONDS
     * (2131951936).
     */
    public static final int S_DAYS = 2131951747;

    public static final int S_DISABLED = 2131951748;

    public static final int S_DISCONNECT = 2131951749;

    public static final int S_EMA_ACCOUNT_BLOCKED_TO_1_HOUR = 2131951750;

    public static final int S_EMA_ALREADY_CONFIRMED = 2131951751;

    public static final int S_EMA_ALREADY_SIGNED = 2131951752;

    public static final int S_EMA_ALREADY_SIGNED_V2 = 2131951753;

    public static final int S_EMA_APPLE_LOGIN_FAILED = 2131951754;

    public static final int S_EMA_AT_LEAST_8_CHARACTERS = 2131951755;

    public static final int S_EMA_AUTHENTICATOR_APP = 2131951756;

    public static final int S_EMA_AUTHORIZATION_SUCCESS = 2131951757;

    public static final int S_EMA_BACK = 2131951758;

    public static final int S_EMA_BACKUP_CODE = 2131951759;

    /**
     * The order follows character codes, not dictionary reading. S_EMA_BACKUP_CODES (2131951760)
     * comes before S_EMA_BACKUP_CODE_ALERT_TEXT (2131951761) because 'S' (0x53) is below '_'
     * (0x5F).
     */
    public static final int S_EMA_BACKUP_CODES = 2131951760;

    public static final int S_EMA_BACKUP_CODE_ALERT_TEXT = 2131951761;

    public static final int S_EMA_BY_CONTINUING_YOU_AGREE = 2131951762;

    public static final int S_EMA_CANCEL = 2131951763;

    public static final int S_EMA_CANT_FIND_YOUR_KEYS = 2131951764;

    public static final int S_EMA_CANT_USE_KEYS = 2131951765;

    public static final int S_EMA_CHECK_YOUR_EMAIL = 2131951766;

    public static final int S_EMA_CLICK_VERIFICATION_IN_EMAIL = 2131951767;

    public static final int S_EMA_CLOSE = 2131951768;

    public static final int S_EMA_CODE_IS_INVALID = 2131951769;

    public static final int S_EMA_CONFIRMATION_NEEDED = 2131951770;

    public static final int S_EMA_CONGRATULATIONS = 2131951771;

    public static final int S_EMA_CONNECTING = 2131951772;

    public static final int S_EMA_CONNECT_YOUR_SECURITY_KEYS = 2131951773;

    public static final int S_EMA_CONTACT_SUPPORT = 2131951774;

    public static final int S_EMA_CONTINUE = 2131951775;

    public static final int S_EMA_CONTINUE_WITH = 2131951776;

    public static final int S_EMA_CREATE = 2131951777;

    public static final int S_EMA_CREATE_A_STRONG_PASSWORD = 2131951778;

    public static final int S_EMA_CREATE_KSID = 2131951779;

    public static final int S_EMA_CREATE_NEW_PASSWORD = 2131951780;

    public static final int S_EMA_CREATE_YOUR = 2131951781;

    public static final int S_EMA_DISMISS = 2131951782;

    public static final int S_EMA_EMAIL = 2131951783;

    public static final int S_EMA_EMAIL_HAS_BEEN_SENT = 2131951784;

    public static final int S_EMA_EMAIL_SENT = 2131951785;

    public static final int S_EMA_EMAIL_VERIFIED = 2131951786;

    public static final int S_EMA_ENOUGH_COMPLEXITY = 2131951787;

    public static final int S_EMA_ENTER_A_CODE_SENT_TO_YOUR_EMAIL = 2131951788;

    public static final int S_EMA_ENTER_BUTTON = 2131951789;

    public static final int S_EMA_ENTER_CODE_FROM_AUTHENTICATOR = 2131951790;

    public static final int S_EMA_ENTER_EMAIL = 2131951791;

    public static final int S_EMA_ENTER_EMAIL_TO_SEND_LINK = 2131951792;

    public static final int S_EMA_ENTER_ONE_OF_8_DIGIT_BACKUP_CODES = 2131951793;

    public static final int S_EMA_ENTER_ONE_TIME_PASSWORD = 2131951794;

    public static final int S_EMA_ENTER_PASSWORD = 2131951795;

    public static final int S_EMA_FORGOT_PASSWORD = 2131951796;

    public static final int S_EMA_FORGOT_PASSWORD_V2 = 2131951797;

    public static final int S_EMA_GOT_IT = 2131951798;

    public static final int S_EMA_GUEST_MODE = 2131951799;

    public static final int S_EMA_HAVE_ANY_TROUBLES = 2131951800;

    public static final int S_EMA_HELLO_TITLE = 2131951801;

    public static final int S_EMA_INCLUDING_NUMBERS = 2131951802;

    public static final int S_EMA_INFORMATION = 2131951803;

    public static final int S_EMA_INTERNET_PROBLEM_MESSAGE = 2131951804;

    public static final int S_EMA_INTERNET_PROBLEM_TITLE = 2131951805;

    public static final int S_EMA_INVALID_CODE = 2131951806;

    public static final int S_EMA_INVALID_EMAIL = 2131951807;

    public static final int S_EMA_INVALID_USER_NAME_OR_PASSWORD = 2131951808;

    /**
     * This name follows every S_EMA_IN... name because '_' sorts after 'N'. That is why it holds
     * 2131951809, one above S_EMA_INVALID_USER_NAME_OR_PASSWORD at 2131951808, rather than sitting
     * ahead of S_EMA_INCLUDING_NUMBERS.
     */
    public static final int S_EMA_I_HAVE_KSID = 2131951809;

    public static final int S_EMA_I_HAVE_READ_AND_AGREE = 2131951810;

    public static final int S_EMA_I_WANT_TO_RECEIVE_MARKETING = 2131951811;

    public static final int S_EMA_LACK_OF_AT_SYMBOL = 2131951812;

    public static final int S_EMA_LINK_EXPIRES_CAN_HAPPEN_IF = 2131951813;

    public static final int S_EMA_LINK_IS_NO_LONGER_VALID = 2131951814;

    public static final int S_EMA_LINK_NO_LONGER_VALID = 2131951815;

    public static final int S_EMA_MIXING_LATIN_UPPERCASE_LOWERCASE = 2131951816;

    public static final int S_EMA_NEED_STRONG_PASS = 2131951817;

    public static final int S_EMA_NOW_YOU_CAN_SIGN_IN = 2131951818;

    public static final int S_EMA_OK = 2131951819;

    public static final int S_EMA_ONE_TIME_PASS = 2131951820;

    public static final int S_EMA_OPEN_EMAIL_AGENT = 2131951821;

    public static final int S_EMA_OR = 2131951822;

    public static final int S_EMA_OR_CONTINUE_WITH = 2131951823;

    public static final int S_EMA_OR_TRY_OTHER_METHOD = 2131951824;

    public static final int S_EMA_PASS = 2131951825;

    public static final int S_EMA_PASSWORD = 2131951826;

    public static final int S_EMA_PASSWORD_CONFIRM_MUST_BE_THE_SAME = 2131951827;

    public static final int S_EMA_PASSWORD_RECOVERY = 2131951828;

    public static final int S_EMA_PASSWORD_UPDATED = 2131951829;

    /**
     * This field comes after the three S_EMA_PASSWORD names (2131951826 to 2131951829) and takes
     * 2131951830, because 'W' (0x57) in PASSWORD is below '_' in PASS_.
     */
    public static final int S_EMA_PASS_INVALID_SYMBOLS = 2131951830;

    public static final int S_EMA_PREVIOUSLY_SIGN_IN_WITH = 2131951831;

    public static final int S_EMA_READY = 2131951832;

    public static final int S_EMA_RECOVERY_KEYS = 2131951833;

    public static final int S_EMA_RECOVERY_MAIL_SENT = 2131951834;

    public static final int S_EMA_REMEMBER_ME = 2131951835;

    public static final int S_EMA_REPEAT_PASSWORD = 2131951836;

    public static final int S_EMA_RESEND_CODE = 2131951837;

    public static final int S_EMA_RESEND_LINK = 2131951838;

    public static final int S_EMA_SELECT_EMAIL_AGENT = 2131951839;

    public static final int S_EMA_SEND_LOGIN_CODE = 2131951840;

    public static final int S_EMA_SESSION_CANT_RECOVER = 2131951841;

    public static final int S_EMA_SIGNUP_WITH_PASSWORD = 2131951842;

    public static final int S_EMA_SIGN_IN = 2131951843;

    public static final int S_EMA_SIGN_IN_WITH = 2131951844;

    public static final int S_EMA_SIGN_IN_WITHOUT_PASS_BUTTON = 2131951845;

    public static final int S_EMA_SIGN_IN_WITHOUT_PASS_DESCRIPTION = 2131951846;

    /**
     * For the same reason, 'O' below '_' puts both S_EMA_SIGN_IN_WITHOUT_PASS fields (2131951845,
     * 2131951846) ahead of this one at 2131951847, even though all three start with
     * S_EMA_SIGN_IN_WITH.
     */
    public static final int S_EMA_SIGN_IN_WITH_BACKUP_CODE = 2131951847;

    public static final int S_EMA_SIGN_UP = 2131951848;

    public static final int S_EMA_SIGN_UP_WITH = 2131951849;

    public static final int S_EMA_SKIP = 2131951850;

    public static final int S_EMA_SOLID_ACCOUNT = 2131951851;

    public static final int S_EMA_SUBMIT = 2131951852;

    public static final int S_EMA_TIP_CHECK_SPAM_FOLDER = 2131951853;

    public static final int S_EMA_TIP_LAST_BACKUP_CODE = 2131951854;

    public static final int S_EMA_TIP_LEFT_ONLY_ONE_BACKUP_CODE = 2131951855;

    public static final int S_EMA_TIP_LOST_BACKUP_CODES = 2131951856;

    public static final int S_EMA_TIP_NFC_KEYS_1 = 2131951857;

    public static final int S_EMA_TIP_NFC_KEYS_2 = 2131951858;

    public static final int S_EMA_TOUCH_TO_ACTIVATE = 2131951859;

    public static final int S_EMA_TROUBLES_WITH_EMAIL = 2131951860;

    public static final int S_EMA_TRY_AGAIN = 2131951861;

    public static final int S_EMA_TWO_FACTOR_AUTH = 2131951862;

    public static final int S_EMA_USER_AGREEMENT_ALERT_TITLE = 2131951863;

    public static final int S_EMA_USE_A_BACKUP_CODE = 2131951864;

    public static final int S_EMA_VALIDATE_KEYS = 2131951865;

    public static final int S_EMA_VERIFY_YOU_EMAIL = 2131951866;

    public static final int S_EMA_WE_JUST_SENT_A_NEW_LINK = 2131951867;

    public static final int S_EMA_XAUTH_CONFIRMATION_DESCRIPTION = 2131951868;

    public static final int S_EMA_XAUTH_MULTIPLE_ACCOUNT_MESSAGE = 2131951869;

    public static final int S_EMA_XAUTH_PRODUCT_STRING = 2131951870;

    public static final int S_EMA_XAUTH_TITLE = 2131951871;

    public static final int S_EMA_XAUTH_TITLE_V2 = 2131951872;

    public static final int S_EMA_XAUTH_TOKENS_EXPIRED_ALERT = 2131951873;

    public static final int S_EMA_YES = 2131951874;

    public static final int S_EMA_YOUR_TFA_METHODS = 2131951875;

    public static final int S_EMA_YOU_SUCESSFULLY_CREATED = 2131951876;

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

    public static final int S_NEXT = 2131951910;

    public static final int S_NOT_COMMON_USE = 2131951911;

    public static final int S_NO_2FA_TOKEN = 2131951912;

    public static final int S_NO_CONNECTION_HEADER = 2131951913;

    public static final int S_NO_TUN_DRIVER_BTN = 2131951914;

    public static final int S_NO_TUN_DRIVER_MESSAGE = 2131951915;

    public static final int S_NO_TUN_DRIVER_TITLE = 2131951916;

    public static final int S_OK = 2131951917;

    public static final int S_PLEASE_REBOOT = 2131951918;

    public static final int S_PRODUCT_DNS_FIREWALL_NAME = 2131951919;

    public static final int S_PRODUCT_LEZGO_NAME = 2131951920;

    public static final int S_PRODUCT_PASSWARDEN_NAME = 2131951921;

    public static final int S_PRODUCT_PRIVATE_BROWSER_NAME = 2131951922;

    public static final int S_PRODUCT_SMARTDNS_NAME = 2131951923;

    public static final int S_PRODUCT_VPNU_NAME = 2131951924;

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

    public static final int S_USE_PASSWORD = 2131951949;

    public static final int S_VPNU_PROXY_AUTHENTICATION_REQUIRED_CODE = 2131951950;

    /**
     * S_VPNU_PROXY_AUTHENTICATION_REQUIRED_CODE sorts before this field because 'U' is below '_'.
     * So 2131951950 and 2131951951 run in that order.
     */
    public static final int S_VPN_LEFT = 2131951951;

    public static final int S_VPN_SERVICE_CONFIGURATION_COMPLETED = 2131951952;

    public static final int S_VPN_SERVICE_CONFIGURATION_NOT_COMPLETED = 2131951953;

    public static final int S_VPN_SERVICE_NOTIFICATION_CONNECTED = 2131951954;

    public static final int S_VPN_SERVICE_NOTIFICATION_CONNECTED_TO = 2131951955;

    public static final int S_VPN_SERVICE_NOTIFICATION_NO_CONNECTION = 2131951956;

    public static final int S_VPN_SERVICE_NOTIFICATION_TITLE = 2131951957;

    public static final int S_WRONG_PASSWORD_IMPUT_LIMIT = 2131951958;

    /**
     * The first contiguous run ends here. The next field jumps to 2131951979, a step of 20. Code
     * must not derive one id from another by arithmetic: S_YEAR + 1 is 2131951960, which no field
     * in this class holds.
     */
    public static final int S_YEAR = 2131951959;

    /**
     * A second contiguous run starts here and ends at VPNU_UNEXPECTED_SERVER_RESPONSE with
     * 2131952019: 41 fields, one apart. ERROR sorts before ERR_ because 'O' is below '_', so this
     * field takes the run's first value.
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

    /**
     * VPNU_LOGINPASS_EMPTY (2131951998) precedes VPNU_LOGIN_EMPTY (2131951999) because 'P' is
     * below '_'. Likewise VPNU_NOT_SUPPORTED comes before VPNU_NO_DEVICE_ID.
     */
    public static final int VPNU_LOGINPASS_EMPTY = 2131951998;

    public static final int VPNU_LOGIN_EMPTY = 2131951999;

    public static final int VPNU_NOT_SUPPORTED = 2131952000;

    public static final int VPNU_NO_DEVICE_ID = 2131952001;

    public static final int VPNU_NO_PROFILES_INSTALLED_IN_SYSTEM = 2131952002;

    public static final int VPNU_NO_PROTOCOL_IN_VPN_PREFS = 2131952003;

    /**
     * The VPNU_OVPN_STATE_ fields are ordered by name, not by any order of states. Comparing their
     * values with < or > therefore says nothing about progress: VPNU_OVPN_STATE_INITIAL
     * (2131952011) is greater than VPNU_OVPN_STATE_CONNECTED (2131952007).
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
     * Lowercase names begin here, after every uppercase one, since lowercase letters have higher
     * character codes. The value steps from 2131952019 to 2131952027, a gap of 8. It then rises by
     * one per field to abc_toolbar_collapse_description at 2131952053, a run of 27.
     */
    public static final int abc_action_bar_home_description = 2131952027;

    public static final int abc_action_bar_up_description = 2131952028;

    public static final int abc_action_menu_overflow_description = 2131952029;

    public static final int abc_action_mode_done = 2131952030;

    public static final int abc_activity_chooser_view_see_all = 2131952031;

    /**
     * abc_activity_chooser_view_see_all (2131952031) is placed ahead of this field because '_'
     * (0x5F) is below 'c' (0x63). The underscore therefore orders before a continuing letter.
     */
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
     * No field here holds 2131952054, so app_name sits two above abc_toolbar_collapse_description.
     * appbar_scrolling_view_behavior follows at 2131952056 because '_' sorts before 'b'.
     */
    public static final int app_name = 2131952055;

    public static final int appbar_scrolling_view_behavior = 2131952056;

    /**
     * The step from 2131952056 to 2131952061 is 5. The next field, bottom_sheet_behavior, steps
     * again by 20 to 2131952081, so neighbouring names are not neighbouring numbers here.
     */
    public static final int authenticator_label = 2131952061;

    public static final int bottom_sheet_behavior = 2131952081;

    /**
     * bottom_sheet_behavior precedes bottomsheet_action_expand_halfway because '_' is below 's'.
     * 2131952083 is skipped before character_counter_content_description.
     */
    public static final int bottomsheet_action_expand_halfway = 2131952082;

    public static final int character_counter_content_description = 2131952084;

    public static final int character_counter_overflowed_content_description = 2131952085;

    public static final int character_counter_pattern = 2131952086;

    public static final int chip_text = 2131952087;

    public static final int clear_text_end_icon_content_description = 2131952088;

    /**
     * A contiguous run of 41 fields starts here at 2131952090 and ends at
     * common_signin_button_text_long with 2131952130. All com_facebook_ names come before the
     * common_ names because "com_" sorts ahead of "comm".
     */
    public static final int com_facebook_device_auth_instructions = 2131952090;

    public static final int com_facebook_image_download_unknown_error = 2131952091;

    public static final int com_facebook_internet_permission_error_message = 2131952092;

    public static final int com_facebook_internet_permission_error_title = 2131952093;

    public static final int com_facebook_like_button_liked = 2131952094;

    public static final int com_facebook_like_button_not_liked = 2131952095;

    public static final int com_facebook_loading = 2131952096;

    public static final int com_facebook_loginview_cancel_action = 2131952097;

    public static final int com_facebook_loginview_log_in_button = 2131952098;

    public static final int com_facebook_loginview_log_in_button_continue = 2131952099;

    public static final int com_facebook_loginview_log_in_button_long = 2131952100;

    public static final int com_facebook_loginview_log_out_action = 2131952101;

    public static final int com_facebook_loginview_log_out_button = 2131952102;

    public static final int com_facebook_loginview_logged_in_as = 2131952103;

    public static final int com_facebook_loginview_logged_in_using_facebook = 2131952104;

    public static final int com_facebook_send_button_text = 2131952105;

    public static final int com_facebook_share_button_text = 2131952106;

    public static final int com_facebook_smart_device_instructions = 2131952107;

    public static final int com_facebook_smart_device_instructions_or = 2131952108;

    public static final int com_facebook_smart_login_confirmation_cancel = 2131952109;

    public static final int com_facebook_smart_login_confirmation_continue_as = 2131952110;

    public static final int com_facebook_smart_login_confirmation_title = 2131952111;

    public static final int com_facebook_tooltip_default = 2131952112;

    public static final int common_google_play_services_enable_button = 2131952113;

    public static final int common_google_play_services_enable_text = 2131952114;

    public static final int common_google_play_services_enable_title = 2131952115;

    public static final int common_google_play_services_install_button = 2131952116;

    public static final int common_google_play_services_install_text = 2131952117;

    public static final int common_google_play_services_install_title = 2131952118;

    public static final int common_google_play_services_notification_channel_name = 2131952119;

    public static final int common_google_play_services_notification_ticker = 2131952120;

    public static final int common_google_play_services_unknown_issue = 2131952121;

    public static final int common_google_play_services_unsupported_text = 2131952122;

    public static final int common_google_play_services_update_button = 2131952123;

    public static final int common_google_play_services_update_text = 2131952124;

    public static final int common_google_play_services_update_title = 2131952125;

    public static final int common_google_play_services_updating_text = 2131952126;

    public static final int common_google_play_services_wear_update_text = 2131952127;

    public static final int common_open_on_phone = 2131952128;

    public static final int common_signin_button_text = 2131952129;

    public static final int common_signin_button_text_long = 2131952130;

    /**
     * These six fields take 2131952133 to 2131952138 in a row, after a step of 3 from 2131952130.
     * Each holds only an id number; reading the field yields that number, not the resource's text.
     */
    public static final int ema_fake_login_domain = 2131952133;

    public static final int ema_google_client_id_web_view = 2131952134;

    public static final int ema_google_client_redirect = 2131952135;

    public static final int ema_google_request_client_id = 2131952136;

    public static final int ema_google_request_secret = 2131952137;

    public static final int ema_metadata_key_force_use_google_native = 2131952138;

    /**
     * error_icon_content_description is 2131952139. The next field jumps to 2131952143, and the
     * three fields from there run to 2131952145 before a step of 13 to 2131952158.
     */
    public static final int error_icon_content_description = 2131952139;

    public static final int exposed_dropdown_menu_content_description = 2131952143;

    public static final int fab_transformation_scrim_behavior = 2131952144;

    public static final int fab_transformation_sheet_behavior = 2131952145;

    public static final int hide_bottom_view_on_scroll_behavior = 2131952158;

    public static final int icon_content_description = 2131952159;

    public static final int item_view_role_description = 2131952160;

    /**
     * A long contiguous run begins here at 2131952161. It covers the material_, messenger_, mtrl_
     * and nav_ names through nav_app_bar_open_drawer_description at 2131952218: 58 fields, one
     * apart.
     */
    public static final int material_clock_display_divider = 2131952161;

    public static final int material_clock_toggle_content_description = 2131952162;

    public static final int material_hour_selection = 2131952163;

    public static final int material_hour_suffix = 2131952164;

    public static final int material_minute_selection = 2131952165;

    public static final int material_minute_suffix = 2131952166;

    public static final int material_motion_easing_accelerated = 2131952167;

    public static final int material_motion_easing_decelerated = 2131952168;

    public static final int material_motion_easing_emphasized = 2131952169;

    public static final int material_motion_easing_linear = 2131952170;

    public static final int material_motion_easing_standard = 2131952171;

    public static final int material_slider_range_end = 2131952172;

    public static final int material_slider_range_start = 2131952173;

    public static final int material_timepicker_am = 2131952174;

    public static final int material_timepicker_clock_mode_description = 2131952175;

    public static final int material_timepicker_hour = 2131952176;

    public static final int material_timepicker_minute = 2131952177;

    public static final int material_timepicker_pm = 2131952178;

    public static final int material_timepicker_select_time = 2131952179;

    public static final int material_timepicker_text_input_mode_description = 2131952180;

    public static final int messenger_send_button_text = 2131952181;

    public static final int mtrl_badge_numberless_content_description = 2131952182;

    public static final int mtrl_chip_close_icon_content_description = 2131952183;

    public static final int mtrl_exceed_max_badge_number_content_description = 2131952184;

    public static final int mtrl_exceed_max_badge_number_suffix = 2131952185;

    public static final int mtrl_picker_a11y_next_month = 2131952186;

    public static final int mtrl_picker_a11y_prev_month = 2131952187;

    public static final int mtrl_picker_announce_current_selection = 2131952188;

    public static final int mtrl_picker_cancel = 2131952189;

    public static final int mtrl_picker_confirm = 2131952190;

    public static final int mtrl_picker_date_header_selected = 2131952191;

    public static final int mtrl_picker_date_header_title = 2131952192;

    public static final int mtrl_picker_date_header_unselected = 2131952193;

    public static final int mtrl_picker_day_of_week_column_header = 2131952194;

    public static final int mtrl_picker_invalid_format = 2131952195;

    public static final int mtrl_picker_invalid_format_example = 2131952196;

    public static final int mtrl_picker_invalid_format_use = 2131952197;

    public static final int mtrl_picker_invalid_range = 2131952198;

    public static final int mtrl_picker_navigate_to_year_description = 2131952199;

    public static final int mtrl_picker_out_of_range = 2131952200;

    public static final int mtrl_picker_range_header_only_end_selected = 2131952201;

    public static final int mtrl_picker_range_header_only_start_selected = 2131952202;

    public static final int mtrl_picker_range_header_selected = 2131952203;

    public static final int mtrl_picker_range_header_title = 2131952204;

    public static final int mtrl_picker_range_header_unselected = 2131952205;

    public static final int mtrl_picker_save = 2131952206;

    public static final int mtrl_picker_text_input_date_hint = 2131952207;

    public static final int mtrl_picker_text_input_date_range_end_hint = 2131952208;

    public static final int mtrl_picker_text_input_date_range_start_hint = 2131952209;

    public static final int mtrl_picker_text_input_day_abbr = 2131952210;

    public static final int mtrl_picker_text_input_month_abbr = 2131952211;

    public static final int mtrl_picker_text_input_year_abbr = 2131952212;

    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131952213;

    public static final int mtrl_picker_toggle_to_day_selection = 2131952214;

    public static final int mtrl_picker_toggle_to_text_input_mode = 2131952215;

    public static final int mtrl_picker_toggle_to_year_selection = 2131952216;

    public static final int nav_app_bar_navigate_up_description = 2131952217;

    public static final int nav_app_bar_open_drawer_description = 2131952218;

    /**
     * 2131952219 belongs to no field here. This value starts a five-field run that ends with
     * path_password_strike_through at 2131952224.
     */
    public static final int password_toggle_content_description = 2131952220;

    public static final int path_password_eye = 2131952221;

    public static final int path_password_eye_mask_strike_through = 2131952222;

    public static final int path_password_eye_mask_visible = 2131952223;

    public static final int path_password_strike_through = 2131952224;

    /**
     * The step from 2131952224 to 2131952259 is 35, the largest between two adjacent fields in the
     * class. status_bar_notification_info_overflow then skips one value to 2131952261.
     */
    public static final int search_menu_title = 2131952259;

    public static final int status_bar_notification_info_overflow = 2131952261;

    /**
     * This is the last and highest value, after a step of 14. Every value in the class is positive
     * and stays below Integer.MAX_VALUE (2147483647) by 15531372, so none of them overflows an int
     * or turns negative.
     */
    public static final int vpn_sdk_authenticator_type = 2131952275;
}
