/*
 * Holds named int constants and nothing else: the class declares no methods and no mutable state,
 * so other code only reads these numbers. Each field is a static final int set from a literal,
 * which makes it a compile-time constant that javac copies into every class using it. A class that
 * uses a field keeps the old number until it is recompiled too. The fields form two runs, each
 * strictly ascending by value, and the runs fill each other's gaps without any value appearing
 * twice. As constants they can serve as switch case labels, which compile only while no two labels
 * in one switch are equal.
 */
package app.resources;

/**
 * Declared final with only static members, so values are read as ViewIds.name, no subclass can add
 * or hide a field of the same name, and no instance is needed.
 */
public final class ViewIds {
    /**
     * The first run, ending at webView, climbs from 2131361841 to 2131362685 in the order of its
     * names compared by character code, with uppercase before lowercase: accountTV precedes
     * accountsRV because T (84) sorts before s (115).
     */
    public static final int accountTV = 2131361841;

    /**
     * accountsRV is two above accountTV; the value 2131361842 between them belongs to no field in
     * either run, so consecutive names here do not imply consecutive values.
     */
    public static final int accountsRV = 2131361843;

    public static final int accountsTV = 2131361844;

    /**
     * At 2131361853 this falls between the second run's action_bar_title (2131361852) and
     * action_container (2131361854); the two runs slot into each other like this throughout, which
     * is how both stay ascending yet never collide.
     */
    public static final int action_confirm_email = 2131361853;

    public static final int action_fta = 2131361857;

    public static final int action_one_time_password = 2131361864;

    public static final int action_pass_recovery = 2131361865;

    public static final int action_reg_with_password = 2131361866;

    public static final int action_use_password = 2131361868;

    public static final int anotherTfaTV = 2131361896;

    public static final int appIconIV = 2131361897;

    public static final int appInfoLL = 2131361898;

    public static final int appNameTV = 2131361899;

    /**
     * auth_nav (2131361913) comes one below authenticatorTV (2131361914) because the underscore
     * (95) sorts before e (101); the second run's auto follows at 2131361915.
     */
    public static final int auth_nav = 2131361913;

    public static final int authenticatorTV = 2131361914;

    public static final int backTV = 2131361921;

    /**
     * The four bottom fields here hold 2131361940 to 2131361943 consecutively, directly after the
     * second run's bottom at 2131361939, since a name sorts after any shorter name that is its
     * prefix.
     */
    public static final int bottomBarDivider1 = 2131361940;

    public static final int bottomButtonsLL = 2131361941;

    public static final int bottomGuideline = 2131361942;

    public static final int bottomSpace = 2131361943;

    /**
     * btnSignup (2131361953) sorts below the second run's button (2131361955) because t (116)
     * precedes u (117) as the second letter; the two are separate values.
     */
    public static final int btnSignup = 2131361953;

    public static final int cancelTV = 2131361960;

    public static final int closeTV = 2131361986;

    /**
     * complexImage, complexLL and complexText hold 2131362000 to 2131362002; the length, multiCase
     * and numbers groups below repeat the same Image, LL, Text order with consecutive values,
     * because I (73) and L (76) sort before T (84).
     */
    public static final int complexImage = 2131362000;

    public static final int complexLL = 2131362001;

    public static final int complexText = 2131362002;

    public static final int congratulationsTV = 2131362005;

    public static final int contactSupportContactTV = 2131362009;

    public static final int contactSupportLL = 2131362010;

    public static final int contactSupportTV = 2131362011;

    public static final int contactSupportTroubleTV = 2131362012;

    public static final int contentCL = 2131362016;

    public static final int contentSV = 2131362018;

    public static final int continueTV = 2131362020;

    public static final int creatorTV = 2131362025;

    public static final int design_bottom_sheet = 2131362041;

    public static final int dismissTV = 2131362055;

    /**
     * emailET (2131362083) and termsEmailET (2131362592) share a suffix but not a value, so a
     * check against one never matches the other.
     */
    public static final int emailET = 2131362083;

    public static final int emailSentTV = 2131362084;

    public static final int emailTV = 2131362085;

    public static final int errorTV = 2131362091;

    /**
     * errorTvBottomSpace (2131362092) follows errorTV (2131362091) because the comparison is
     * case-sensitive: uppercase V (86) sorts before lowercase v (118), so names that differ only
     * in case at that point still get separate values.
     */
    public static final int errorTvBottomSpace = 2131362092;

    public static final int facebookIV = 2131362096;

    public static final int forgotPasswordTV = 2131362121;

    public static final int googleIV = 2131362131;

    /**
     * iconIV (2131362156) and imageIV (2131362163) each sit one above the second run's icon
     * (2131362155) and image (2131362162); each pair is two different values, so a check against
     * icon never matches iconIV.
     */
    public static final int iconIV = 2131362156;

    public static final int imageIV = 2131362163;

    public static final int incorrectStateLL = 2131362168;

    /**
     * indicator1 to indicator3 take 2131362169 to 2131362171 and indicatorsLL takes 2131362172;
     * the digits (49 to 51) sort before s, so the numbered fields come first, right after
     * incorrectStateLL at 2131362168.
     */
    public static final int indicator1 = 2131362169;

    public static final int indicator2 = 2131362170;

    public static final int indicator3 = 2131362171;

    public static final int indicatorsLL = 2131362172;

    public static final int itemsLL = 2131362184;

    public static final int itemsSV = 2131362185;

    public static final int lengthImage = 2131362196;

    public static final int lengthLL = 2131362197;

    public static final int lengthText = 2131362198;

    public static final int logoIV = 2131362218;

    public static final int main_content = 2131362225;

    public static final int multiCaseImage = 2131362287;

    public static final int multiCaseLL = 2131362288;

    public static final int multiCaseText = 2131362289;

    public static final int nameTV = 2131362291;

    public static final int nextTV = 2131362302;

    public static final int numbersImage = 2131362311;

    public static final int numbersLL = 2131362312;

    public static final int numbersText = 2131362313;

    public static final int orLL = 2131362320;

    public static final int orTV = 2131362321;

    public static final int passStrengthView = 2131362334;

    public static final int passStrengthViewSpace = 2131362335;

    public static final int passwordET = 2131362337;

    /**
     * passwordStrengthItemsLL (2131362338) and the second run's passwordStrengthItemsRoot
     * (2131362339) are adjacent but separate values; L sorts before R, which sets their order.
     */
    public static final int passwordStrengthItemsLL = 2131362338;

    public static final int pinView = 2131362349;

    public static final int proceedTV = 2131362356;

    public static final int progressBar = 2131362357;

    public static final int progressLL = 2131362359;

    /**
     * progressLayout (2131362360) and the second run's progress_layout (2131362365) differ only by
     * the underscore and case, as do progressBar (2131362357) and progress_bar (2131362362), yet
     * each pair holds two unequal values, so one cannot stand in for the other.
     */
    public static final int progressLayout = 2131362360;

    public static final int progress_layout = 2131362365;

    public static final int recoveryTV = 2131362383;

    public static final int reg_block = 2131362387;

    public static final int resendEmailCodeTV = 2131362460;

    public static final int resendTV = 2131362461;

    /**
     * rootCL and rootFL take 2131362470 and 2131362471, between the second run's right_side
     * (2131362469) and rounded (2131362473); termsRootCL further down is 2131362593, a separate
     * value despite the shared suffix.
     */
    public static final int rootCL = 2131362470;

    public static final int rootFL = 2131362471;

    public static final int sendTV = 2131362506;

    public static final int signInTV = 2131362514;

    public static final int skipTV = 2131362519;

    public static final int socialLL = 2131362526;

    public static final int subtitleTV = 2131362562;

    public static final int termsCancelTV = 2131362590;

    public static final int termsEmailET = 2131362592;

    public static final int termsSignUpSocial = 2131362594;

    public static final int termsSignUpTV = 2131362595;

    public static final int termsSignUpWPass = 2131362596;

    public static final int termsTermsTV = 2131362598;

    public static final int textTV = 2131362610;

    public static final int timerTV = 2131362624;

    /**
     * titleTV (2131362631) lies above the second run's title (2131362625), titleDivider
     * (2131362626) and titleDividerNoCustom (2131362627) but below title_template (2131362632),
     * since D and T sort before the underscore; 2131362628 to 2131362630 belong to no field.
     */
    public static final int titleTV = 2131362631;

    public static final int topGuideline = 2131362639;

    public static final int topImageIV = 2131362640;

    public static final int useBackupCodeLL = 2131362659;

    public static final int useBackupCodeTroubleTV = 2131362660;

    public static final int useBackupCodeUseTV = 2131362661;

    public static final int usePasswordTV = 2131362663;

    /**
     * webView closes the first run at 2131362685; the second run's wide (2131362690) and
     * zero_corner_chip (2131362696) lie above it, so the largest value in the class comes from the
     * second run.
     */
    public static final int webView = 2131362685;

    /**
     * The second run, to the end of the class, climbs from 2131361793 to 2131362696. BOTTOM_END
     * holds the smallest value here, 48 below accountTV, because names starting with an uppercase
     * letter sort before those starting with a lowercase one.
     */
    public static final int BOTTOM_END = 2131361793;

    public static final int BOTTOM_START = 2131361794;

    /**
     * Values 2131361795 to 2131361797 are skipped between BOTTOM_START and NO_DEBUG, and
     * 2131361799 between NO_DEBUG and SHOW_ALL; the first run starts higher, at 2131361841, so no
     * field in the class holds them.
     */
    public static final int NO_DEBUG = 2131361798;

    public static final int SHOW_ALL = 2131361800;

    public static final int SHOW_PATH = 2131361801;

    public static final int SHOW_PROGRESS = 2131361802;

    public static final int TOP_END = 2131361804;

    public static final int TOP_START = 2131361805;

    public static final int accelerate = 2131361807;

    public static final int accessibility_action_clickable_span = 2131361808;

    /**
     * The 32 accessibility_custom_action fields take the 32 consecutive values 2131361809 to
     * 2131361840, assigned by the string order of the suffix rather than its number, so a value
     * cannot be computed as the value of _0 plus the suffix.
     */
    public static final int accessibility_custom_action_0 = 2131361809;

    public static final int accessibility_custom_action_1 = 2131361810;

    public static final int accessibility_custom_action_10 = 2131361811;

    public static final int accessibility_custom_action_11 = 2131361812;

    public static final int accessibility_custom_action_12 = 2131361813;

    public static final int accessibility_custom_action_13 = 2131361814;

    public static final int accessibility_custom_action_14 = 2131361815;

    public static final int accessibility_custom_action_15 = 2131361816;

    public static final int accessibility_custom_action_16 = 2131361817;

    public static final int accessibility_custom_action_17 = 2131361818;

    public static final int accessibility_custom_action_18 = 2131361819;

    public static final int accessibility_custom_action_19 = 2131361820;

    /**
     * Traced: _19 ends the _1x names at 2131361820, then _2 takes 2131361821 and _20 follows at
     * 2131361822; the value of _0 plus 2 would instead give 2131361811, which is _10.
     */
    public static final int accessibility_custom_action_2 = 2131361821;

    public static final int accessibility_custom_action_20 = 2131361822;

    public static final int accessibility_custom_action_21 = 2131361823;

    public static final int accessibility_custom_action_22 = 2131361824;

    public static final int accessibility_custom_action_23 = 2131361825;

    public static final int accessibility_custom_action_24 = 2131361826;

    public static final int accessibility_custom_action_25 = 2131361827;

    public static final int accessibility_custom_action_26 = 2131361828;

    public static final int accessibility_custom_action_27 = 2131361829;

    public static final int accessibility_custom_action_28 = 2131361830;

    public static final int accessibility_custom_action_29 = 2131361831;

    public static final int accessibility_custom_action_3 = 2131361832;

    public static final int accessibility_custom_action_30 = 2131361833;

    public static final int accessibility_custom_action_31 = 2131361834;

    public static final int accessibility_custom_action_4 = 2131361835;

    public static final int accessibility_custom_action_5 = 2131361836;

    public static final int accessibility_custom_action_6 = 2131361837;

    public static final int accessibility_custom_action_7 = 2131361838;

    public static final int accessibility_custom_action_8 = 2131361839;

    /**
     * _9 closes the block at 2131361840, exactly one below accountTV, so the two runs meet here
     * with no overlap.
     */
    public static final int accessibility_custom_action_9 = 2131361840;

    /**
     * action0 (2131361845) directly follows accountsTV (2131361844); the digit 0 (48) sorts before
     * the underscore (95), which places action0 ahead of action_bar at 2131361846.
     */
    public static final int action0 = 2131361845;

    public static final int action_bar = 2131361846;

    public static final int action_bar_activity_content = 2131361847;

    public static final int action_bar_container = 2131361848;

    public static final int action_bar_root = 2131361849;

    public static final int action_bar_spinner = 2131361850;

    public static final int action_bar_subtitle = 2131361851;

    public static final int action_bar_title = 2131361852;

    public static final int action_container = 2131361854;

    public static final int action_context_bar = 2131361855;

    public static final int action_divider = 2131361856;

    public static final int action_image = 2131361858;

    public static final int action_menu_divider = 2131361859;

    public static final int action_menu_presenter = 2131361860;

    public static final int action_mode_bar = 2131361861;

    public static final int action_mode_bar_stub = 2131361862;

    public static final int action_mode_close_button = 2131361863;

    public static final int action_text = 2131361867;

    public static final int actions = 2131361869;

    public static final int activity_chooser_view_content = 2131361870;

    /**
     * add at 2131361886 follows activity_chooser_view_content at 2131361870; the first run's
     * action_use_password and anotherTfaTV (2131361868, 2131361896) leave 2131361871 to 2131361885
     * to no field.
     */
    public static final int add = 2131361886;

    public static final int adjust_height = 2131361888;

    public static final int adjust_width = 2131361889;

    public static final int alertTitle = 2131361890;

    public static final int aligned = 2131361891;

    public static final int all = 2131361892;

    /**
     * From animateToEnd (2131361894) through arc (2131361900) the values run unbroken across both
     * runs: animateToEnd, animateToStart, then the first run's anotherTfaTV, appIconIV, appInfoLL
     * and appNameTV, then arc.
     */
    public static final int animateToEnd = 2131361894;

    public static final int animateToStart = 2131361895;

    public static final int arc = 2131361900;

    public static final int asConfigured = 2131361906;

    public static final int async = 2131361907;

    public static final int auto = 2131361915;

    public static final int autoComplete = 2131361916;

    public static final int autoCompleteToEnd = 2131361917;

    public static final int autoCompleteToStart = 2131361918;

    public static final int automatic = 2131361919;

    public static final int barrier = 2131361922;

    public static final int baseline = 2131361923;

    public static final int blocking = 2131361937;

    public static final int bottom = 2131361939;

    public static final int bounce = 2131361946;

    public static final int box_count = 2131361947;

    public static final int browser_actions_header_text = 2131361948;

    public static final int browser_actions_menu_item_icon = 2131361949;

    public static final int browser_actions_menu_item_text = 2131361950;

    public static final int browser_actions_menu_items = 2131361951;

    public static final int browser_actions_menu_view = 2131361952;

    public static final int button = 2131361955;

    public static final int buttonPanel = 2131361956;

    public static final int cancel_action = 2131361961;

    public static final int cancel_button = 2131361962;

    public static final int center = 2131361964;

    public static final int center_horizontal = 2131361966;

    public static final int center_vertical = 2131361967;

    public static final int chain = 2131361968;

    public static final int checkbox = 2131361972;

    public static final int checked = 2131361973;

    public static final int chip = 2131361974;

    /**
     * chip1 to chip3 take 2131361975 to 2131361977, between chip (2131361974) and chip_group
     * (2131361978), again because digits sort before the underscore.
     */
    public static final int chip1 = 2131361975;

    public static final int chip2 = 2131361976;

    public static final int chip3 = 2131361977;

    public static final int chip_group = 2131361978;

    public static final int chronometer = 2131361979;

    public static final int circle_center = 2131361980;

    public static final int clear = 2131361981;

    public static final int clear_text = 2131361982;

    public static final int clip_horizontal = 2131361983;

    public static final int clip_vertical = 2131361984;

    public static final int clockwise = 2131361985;

    /**
     * The ten fields starting here take 2131361990 to 2131361999 in order, and the first run's
     * complexImage continues at 2131362000 without a gap.
     */
    public static final int com_facebook_body_frame = 2131361990;

    public static final int com_facebook_button_xout = 2131361991;

    public static final int com_facebook_device_auth_instructions = 2131361992;

    public static final int com_facebook_fragment_container = 2131361993;

    public static final int com_facebook_login_fragment_progress_bar = 2131361994;

    public static final int com_facebook_smart_instructions_0 = 2131361995;

    public static final int com_facebook_smart_instructions_or = 2131361996;

    public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131361997;

    public static final int com_facebook_tooltip_bubble_view_text_body = 2131361998;

    public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131361999;

    public static final int confirm_button = 2131362003;

    public static final int confirmation_code = 2131362004;

    /**
     * content (2131362015), contentCL (2131362016), contentPanel (2131362017) and contentSV
     * (2131362018) alternate between the two runs and are four separate values; container just
     * before them is 2131362014.
     */
    public static final int container = 2131362014;

    public static final int content = 2131362015;

    public static final int contentPanel = 2131362017;

    public static final int contiguous = 2131362019;

    public static final int coordinator = 2131362021;

    public static final int copy = 2131362022;

    public static final int cos = 2131362023;

    public static final int counterclockwise = 2131362024;

    public static final int custom = 2131362026;

    public static final int customPanel = 2131362027;

    public static final int cut = 2131362028;

    public static final int dark = 2131362029;

    public static final int dataBinding = 2131362030;

    public static final int date_picker_actions = 2131362031;

    public static final int decelerate = 2131362032;

    public static final int decelerateAndComplete = 2131362033;

    public static final int decor_content_parent = 2131362034;

    public static final int default_activity_button = 2131362035;

    public static final int deltaRelative = 2131362037;

    public static final int design_menu_item_action_area = 2131362042;

    public static final int design_menu_item_action_area_stub = 2131362043;

    public static final int design_menu_item_text = 2131362044;

    public static final int design_navigation_view = 2131362045;

    public static final int dialog_button = 2131362047;

    public static final int disjoint = 2131362054;

    public static final int display_always = 2131362057;

    public static final int dragDown = 2131362064;

    public static final int dragEnd = 2131362065;

    public static final int dragLeft = 2131362066;

    public static final int dragRight = 2131362067;

    public static final int dragStart = 2131362068;

    public static final int dragUp = 2131362069;

    public static final int dropdown_menu = 2131362071;

    public static final int easeIn = 2131362072;

    public static final int easeInOut = 2131362073;

    public static final int easeOut = 2131362074;

    public static final int edit_query = 2131362075;

    public static final int elastic = 2131362076;

    public static final int jalnoNixFragment = 2131362077;

    /**
     * The five ema...Fragment fields take 2131362078 to 2131362082, and the first run's emailET,
     * emailSentTV and emailTV continue at 2131362083 to 2131362085, since the uppercase letters
     * after ema sort before the lowercase i of email.
     */
    public static final int emaEmailConfirmFragment = 2131362078;

    public static final int emaOneTimePasswordFragment = 2131362079;

    public static final int emaPassRecoveryFragment = 2131362080;

    public static final int emaRegPasswordFragment = 2131362081;

    public static final int emaTfaFragment = 2131362082;

    public static final int end = 2131362086;

    public static final int endToStart = 2131362087;

    public static final int end_padder = 2131362088;

    public static final int expand_activities_button = 2131362094;

    public static final int expanded_menu = 2131362095;

    public static final int fade = 2131362097;

    public static final int fill = 2131362100;

    public static final int fill_horizontal = 2131362101;

    public static final int fill_vertical = 2131362102;

    public static final int filled = 2131362103;

    public static final int fixed = 2131362113;

    public static final int flip = 2131362116;

    public static final int floating = 2131362117;

    public static final int forever = 2131362120;

    public static final int fragment_container_view_tag = 2131362124;

    public static final int ghost_view = 2131362128;

    public static final int ghost_view_holder = 2131362129;

    public static final int gone = 2131362130;

    public static final int group_divider = 2131362134;

    public static final int guideline = 2131362139;

    public static final int hardware = 2131362140;

    public static final int header_title = 2131362141;

    public static final int home = 2131362151;

    public static final int honorRequest = 2131362153;

    public static final int icon = 2131362155;

    public static final int icon_group = 2131362157;

    public static final int icon_only = 2131362158;

    public static final int ignore = 2131362160;

    public static final int ignoreRequest = 2131362161;

    public static final int image = 2131362162;

    public static final int info = 2131362173;

    public static final int inline = 2131362174;

    public static final int invisible = 2131362180;

    public static final int inward = 2131362181;

    public static final int italic = 2131362182;

    public static final int item_touch_helper_previous_elevation = 2131362183;

    public static final int jumpToEnd = 2131362186;

    public static final int jumpToStart = 2131362187;

    public static final int labeled = 2131362188;

    public static final int large = 2131362189;

    public static final int layout = 2131362193;

    public static final int left = 2131362194;

    public static final int leftToRight = 2131362195;

    public static final int light = 2131362199;

    public static final int line = 2131362200;

    public static final int line1 = 2131362201;

    public static final int line3 = 2131362202;

    public static final int linear = 2131362203;

    public static final int listMode = 2131362204;

    public static final int list_item = 2131362205;

    public static final int lottie_layer_name = 2131362220;

    public static final int marketingMailCB = 2131362227;

    public static final int masked = 2131362228;

    /**
     * The 19 material_ fields from here to material_value_index hold the unbroken range 2131362229
     * to 2131362247.
     */
    public static final int material_clock_display = 2131362229;

    public static final int material_clock_face = 2131362230;

    public static final int material_clock_hand = 2131362231;

    public static final int material_clock_period_am_button = 2131362232;

    public static final int material_clock_period_pm_button = 2131362233;

    public static final int material_clock_period_toggle = 2131362234;

    public static final int material_hour_text_input = 2131362235;

    public static final int material_hour_tv = 2131362236;

    public static final int material_label = 2131362237;

    public static final int material_minute_text_input = 2131362238;

    public static final int material_minute_tv = 2131362239;

    public static final int material_textinput_timepicker = 2131362240;

    public static final int material_timepicker_cancel_button = 2131362241;

    public static final int material_timepicker_container = 2131362242;

    public static final int material_timepicker_edit_text = 2131362243;

    public static final int material_timepicker_mode_button = 2131362244;

    public static final int material_timepicker_ok_button = 2131362245;

    public static final int material_timepicker_view = 2131362246;

    public static final int material_value_index = 2131362247;

    public static final int media_actions = 2131362249;

    public static final int message = 2131362250;

    public static final int messenger_send_button = 2131362254;

    public static final int middle = 2131362255;

    public static final int mini = 2131362256;

    public static final int month_grid = 2131362257;

    public static final int month_navigation_bar = 2131362258;

    public static final int month_navigation_fragment_toggle = 2131362259;

    public static final int month_navigation_next = 2131362260;

    public static final int month_navigation_previous = 2131362261;

    public static final int month_title = 2131362262;

    public static final int motion_base = 2131362263;

    /**
     * From the second run's messenger_send_button (2131362254) to navigation_header_container
     * (2131362298), 45 values follow without a gap, including these 23 mtrl_ fields (2131362264 to
     * 2131362286) and the first run's multiCase group and nameTV.
     */
    public static final int mtrl_anchor_parent = 2131362264;

    public static final int mtrl_calendar_day_selector_frame = 2131362265;

    public static final int mtrl_calendar_days_of_week = 2131362266;

    public static final int mtrl_calendar_frame = 2131362267;

    public static final int mtrl_calendar_main_pane = 2131362268;

    public static final int mtrl_calendar_months = 2131362269;

    public static final int mtrl_calendar_selection_frame = 2131362270;

    public static final int mtrl_calendar_text_input_frame = 2131362271;

    public static final int mtrl_calendar_year_selector_frame = 2131362272;

    public static final int mtrl_card_checked_layer_id = 2131362273;

    public static final int mtrl_child_content_container = 2131362274;

    public static final int mtrl_internal_children_alpha_tag = 2131362275;

    public static final int mtrl_motion_snapshot_view = 2131362276;

    public static final int mtrl_picker_fullscreen = 2131362277;

    public static final int mtrl_picker_header = 2131362278;

    public static final int mtrl_picker_header_selection_text = 2131362279;

    public static final int mtrl_picker_header_title_and_selection = 2131362280;

    public static final int mtrl_picker_header_toggle = 2131362281;

    public static final int mtrl_picker_text_input_date = 2131362282;

    public static final int mtrl_picker_text_input_range_end = 2131362283;

    public static final int mtrl_picker_text_input_range_start = 2131362284;

    public static final int mtrl_picker_title_text = 2131362285;

    public static final int mtrl_view_tag_bottom_padding = 2131362286;

    public static final int multiply = 2131362290;

    public static final int nav_controller_view_tag = 2131362292;

    public static final int nav_host_fragment_container = 2131362293;

    public static final int navigation_bar_item_icon_view = 2131362294;

    public static final int navigation_bar_item_labels_group = 2131362295;

    public static final int navigation_bar_item_large_label_view = 2131362296;

    public static final int navigation_bar_item_small_label_view = 2131362297;

    public static final int navigation_header_container = 2131362298;

    public static final int never_display = 2131362301;

    public static final int none = 2131362304;

    public static final int normal = 2131362305;

    public static final int notification_background = 2131362307;

    public static final int notification_main_column = 2131362308;

    public static final int notification_main_column_container = 2131362309;

    public static final int off = 2131362314;

    public static final int on = 2131362315;

    public static final int onAttachStateChangeListener = 2131362316;

    public static final int onDateChanged = 2131362317;

    public static final int onboardingFragment = 2131362318;

    public static final int open_graph = 2131362319;

    public static final int outline = 2131362324;

    public static final int outward = 2131362325;

    public static final int packed = 2131362326;

    public static final int page = 2131362328;

    public static final int parallax = 2131362329;

    public static final int parent = 2131362330;

    public static final int parentPanel = 2131362331;

    public static final int parentRelative = 2131362332;

    public static final int parent_matrix = 2131362333;

    /**
     * pass_input (2131362336) sits between the first run's passStrengthViewSpace (2131362335) and
     * passwordET (2131362337): uppercase S (83) sorts before the underscore (95), which sorts
     * before lowercase w (119).
     */
    public static final int pass_input = 2131362336;

    public static final int passwordStrengthItemsRoot = 2131362339;

    public static final int password_toggle = 2131362340;

    public static final int path = 2131362341;

    public static final int pathRelative = 2131362342;

    public static final int percent = 2131362345;

    /**
     * pin (2131362348) and the first run's pinView (2131362349) are adjacent yet distinct; the
     * shorter name comes first because it is a prefix of the longer.
     */
    public static final int pin = 2131362348;

    public static final int position = 2131362350;

    public static final int postLayout = 2131362351;

    /**
     * The first run's progressBar, progressLL and progressLayout (2131362357, 2131362359,
     * 2131362360) all come below progress_bar, progress_circular and progress_horizontal
     * (2131362362 to 2131362364) and progress_layout (2131362365), since B and L sort before the
     * underscore; 2131362358 and 2131362361 belong to no field.
     */
    public static final int progress_bar = 2131362362;

    public static final int progress_circular = 2131362363;

    public static final int progress_horizontal = 2131362364;

    public static final int radio = 2131362381;

    public static final int rectangle = 2131362384;

    public static final int rectangles = 2131362385;

    /**
     * restart at 2131362462 sits just above the first run's resendTV (2131362461); below
     * resendEmailCodeTV (2131362460) lies a gap from 2131362388 to 2131362459, 72 values held by
     * no field, after reg_block at 2131362387.
     */
    public static final int restart = 2131362462;

    public static final int reverse = 2131362464;

    public static final int reverseSawtooth = 2131362465;

    public static final int right = 2131362466;

    public static final int rightToLeft = 2131362467;

    public static final int right_icon = 2131362468;

    public static final int right_side = 2131362469;

    public static final int rounded = 2131362473;

    public static final int row_index_key = 2131362475;

    public static final int save_non_transition_alpha = 2131362481;

    public static final int save_overlay_view = 2131362482;

    public static final int sawtooth = 2131362483;

    public static final int scale = 2131362484;

    public static final int screen = 2131362485;

    /**
     * scrollIndicatorDown through the search_ fields hold 14 unbroken values, 2131362487 to
     * 2131362500.
     */
    public static final int scrollIndicatorDown = 2131362487;

    public static final int scrollIndicatorUp = 2131362488;

    public static final int scrollView = 2131362489;

    public static final int scrollable = 2131362490;

    public static final int search_badge = 2131362491;

    public static final int search_bar = 2131362492;

    public static final int search_button = 2131362493;

    public static final int search_close_btn = 2131362494;

    public static final int search_edit_frame = 2131362495;

    public static final int search_go_btn = 2131362496;

    public static final int search_mag_icon = 2131362497;

    public static final int search_plate = 2131362498;

    public static final int search_src_text = 2131362499;

    public static final int search_voice_btn = 2131362500;

    public static final int select_dialog_listview = 2131362503;

    public static final int selected = 2131362504;

    public static final int selection_type = 2131362505;

    public static final int shortcut = 2131362509;

    public static final int showPassword = 2131362512;

    public static final int sin = 2131362516;

    public static final int slide = 2131362520;

    public static final int small = 2131362521;

    public static final int snackbar_action = 2131362522;

    public static final int snackbar_text = 2131362523;

    public static final int software = 2131362527;

    /**
     * spacer through staticPostLayout hold 17 unbroken values, 2131362531 to 2131362547.
     */
    public static final int spacer = 2131362531;

    public static final int special_effects_controller_view_tag = 2131362532;

    public static final int spline = 2131362533;

    public static final int split_action_bar = 2131362534;

    public static final int spread = 2131362535;

    public static final int spread_inside = 2131362536;

    public static final int square = 2131362537;

    public static final int src_atop = 2131362538;

    public static final int src_in = 2131362539;

    public static final int src_over = 2131362540;

    public static final int standard = 2131362541;

    public static final int start = 2131362542;

    public static final int startHorizontal = 2131362543;

    public static final int startToEnd = 2131362544;

    public static final int startVertical = 2131362545;

    public static final int staticLayout = 2131362546;

    public static final int staticPostLayout = 2131362547;

    public static final int status_bar_latest_event_content = 2131362554;

    public static final int stop = 2131362555;

    public static final int stretch = 2131362556;

    public static final int submenuarrow = 2131362557;

    public static final int submit_area = 2131362558;

    public static final int tabMode = 2131362575;

    /**
     * The 13 tag_ fields hold 2131362577 to 2131362589 without a gap, ending one below the first
     * run's termsCancelTV.
     */
    public static final int tag_accessibility_actions = 2131362577;

    public static final int tag_accessibility_clickable_spans = 2131362578;

    public static final int tag_accessibility_heading = 2131362579;

    public static final int tag_accessibility_pane_title = 2131362580;

    public static final int tag_on_apply_window_listener = 2131362581;

    public static final int tag_on_receive_content_listener = 2131362582;

    public static final int tag_on_receive_content_mime_types = 2131362583;

    public static final int tag_screen_reader_focusable = 2131362584;

    public static final int tag_state_description = 2131362585;

    public static final int tag_transition_group = 2131362586;

    public static final int tag_unhandled_key_event_manager = 2131362587;

    public static final int tag_unhandled_key_listeners = 2131362588;

    public static final int tag_window_insets_animation_callback = 2131362589;

    /**
     * From termsCancelTV (2131362590) to termsTermsTV (2131362598) the values alternate between
     * runs: termsDialog, termsRootCL and termsTV here take 2131362591, 2131362593 and 2131362597,
     * filling the slots around termsEmailET and the three termsSignUp fields.
     */
    public static final int termsDialog = 2131362591;

    public static final int termsRootCL = 2131362593;

    public static final int termsTV = 2131362597;

    public static final int test_checkbox_android_button_tint = 2131362600;

    public static final int test_checkbox_app_button_tint = 2131362601;

    public static final int test_radiobutton_android_button_tint = 2131362602;

    public static final int test_radiobutton_app_button_tint = 2131362603;

    /**
     * text (2131362604) and the first run's textTV (2131362610) are separate values; text2
     * (2131362605) comes right after text because a prefix sorts first, and 2131362606, 2131362609
     * and 2131362611 belong to no field.
     */
    public static final int text = 2131362604;

    public static final int text2 = 2131362605;

    public static final int textSpacerNoButtons = 2131362607;

    public static final int textSpacerNoTitle = 2131362608;

    public static final int textWatcher = 2131362612;

    public static final int text_input_end_icon = 2131362613;

    public static final int text_input_error_icon = 2131362614;

    public static final int text_input_start_icon = 2131362615;

    public static final int textinput_counter = 2131362616;

    public static final int textinput_error = 2131362617;

    public static final int textinput_helper_text = 2131362618;

    public static final int textinput_placeholder = 2131362619;

    public static final int textinput_prefix_text = 2131362620;

    public static final int textinput_suffix_text = 2131362621;

    public static final int time = 2131362622;

    public static final int title = 2131362625;

    public static final int titleDivider = 2131362626;

    public static final int titleDividerNoCustom = 2131362627;

    public static final int title_template = 2131362632;

    public static final int top = 2131362637;

    public static final int topPanel = 2131362641;

    public static final int touch_outside = 2131362643;

    public static final int transition_current_scene = 2131362646;

    public static final int transition_layout_save = 2131362647;

    public static final int transition_position = 2131362648;

    public static final int transition_scene_layoutid_cache = 2131362649;

    public static final int transition_transform = 2131362650;

    public static final int triangle = 2131362651;

    public static final int unchecked = 2131362652;

    public static final int uniform = 2131362653;

    public static final int unknown = 2131362654;

    public static final int unlabeled = 2131362655;

    public static final int up = 2131362656;

    /**
     * username_input (2131362664) follows the first run's usePasswordTV (2131362663) because
     * uppercase P sorts before lowercase r; the three useBackupCode fields sit just below at
     * 2131362659 to 2131362661.
     */
    public static final int username_input = 2131362664;

    public static final int username_input_rlv = 2131362665;

    /**
     * view_offset_helper through visible_removing_fragment_view_tag hold the unbroken range
     * 2131362673 to 2131362678; the first run's webView then sits alone at 2131362685, with
     * 2131362679 to 2131362684 held by no field.
     */
    public static final int view_offset_helper = 2131362673;

    public static final int view_tree_lifecycle_owner = 2131362674;

    public static final int view_tree_saved_state_registry_owner = 2131362675;

    public static final int view_tree_view_model_store_owner = 2131362676;

    public static final int visible = 2131362677;

    public static final int visible_removing_fragment_view_tag = 2131362678;

    public static final int wide = 2131362690;

    public static final int withinBounds = 2131362692;

    public static final int wrap = 2131362693;

    public static final int wrap_content = 2131362694;

    /**
     * zero_corner_chip at 2131362696 is the largest value in the class, only 16,120,951 below
     * Integer.MAX_VALUE (2147483647); int arithmetic wraps silently, so adding 20,000,000 to it
     * yields -2143604600 rather than a larger positive number.
     */
    public static final int zero_corner_chip = 2131362696;
}
