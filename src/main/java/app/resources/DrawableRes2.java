/*
 * A table of named int constants that other code passes around instead of literal numbers. Values
 * rise strictly in declaration order and no two fields share one, but the sequence has holes, so
 * no id can be derived from a neighbour by adding an offset. Most fields are compile-time
 * constants set at declaration. Twenty-eight are blank finals filled in by the static block at the
 * end, which makes them values that are read at runtime instead of inlined into callers.
 */
package app.resources;

public final class DrawableRes2 {

    /**
     * The first contiguous run starts here: each following field is one higher, up to
     * abc_vector_test at 2131230836, which makes 79 consecutive values.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230758;
    public static final int abc_action_bar_item_background_material = 2131230759;
    public static final int abc_btn_borderless_material = 2131230760;
    public static final int abc_btn_check_material = 2131230761;
    public static final int abc_btn_check_material_anim = 2131230762;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230763;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230764;
    public static final int abc_btn_colored_material = 2131230765;
    public static final int abc_btn_default_mtrl_shape = 2131230766;
    public static final int abc_btn_radio_material = 2131230767;
    public static final int abc_btn_radio_material_anim = 2131230768;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230769;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230770;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230771;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230772;
    public static final int abc_cab_background_internal_bg = 2131230773;
    public static final int abc_cab_background_top_material = 2131230774;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230775;
    public static final int abc_control_background_material = 2131230776;
    public static final int abc_dialog_material_background = 2131230777;
    public static final int abc_edit_text_material = 2131230778;
    public static final int abc_ic_ab_back_material = 2131230779;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230780;
    public static final int abc_ic_clear_material = 2131230781;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230782;
    public static final int abc_ic_go_search_api_material = 2131230783;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230784;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230785;
    public static final int abc_ic_menu_overflow_material = 2131230786;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230787;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230788;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230789;
    public static final int abc_ic_search_api_material = 2131230790;
    public static final int abc_ic_voice_search_api_material = 2131230791;
    public static final int abc_item_background_holo_dark = 2131230792;
    public static final int abc_item_background_holo_light = 2131230793;
    public static final int abc_list_divider_material = 2131230794;
    public static final int abc_list_divider_mtrl_alpha = 2131230795;
    public static final int abc_list_focused_holo = 2131230796;
    public static final int abc_list_longpressed_holo = 2131230797;
    public static final int abc_list_pressed_holo_dark = 2131230798;
    public static final int abc_list_pressed_holo_light = 2131230799;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230800;
    public static final int abc_list_selector_background_transition_holo_light = 2131230801;
    public static final int abc_list_selector_disabled_holo_dark = 2131230802;
    public static final int abc_list_selector_disabled_holo_light = 2131230803;
    public static final int abc_list_selector_holo_dark = 2131230804;
    public static final int abc_list_selector_holo_light = 2131230805;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230806;
    public static final int abc_popup_background_mtrl_mult = 2131230807;
    public static final int abc_ratingbar_indicator_material = 2131230808;
    public static final int abc_ratingbar_material = 2131230809;
    public static final int abc_ratingbar_small_material = 2131230810;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230811;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230812;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230813;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230814;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230815;
    public static final int abc_seekbar_thumb_material = 2131230816;
    public static final int abc_seekbar_tick_mark_material = 2131230817;
    public static final int abc_seekbar_track_material = 2131230818;
    public static final int abc_spinner_mtrl_am_alpha = 2131230819;
    public static final int abc_spinner_textfield_background_material = 2131230820;
    public static final int abc_star_black_48dp = 2131230821;
    public static final int abc_star_half_black_48dp = 2131230822;
    public static final int abc_switch_thumb_material = 2131230823;
    public static final int abc_switch_track_mtrl_alpha = 2131230824;
    public static final int abc_tab_indicator_material = 2131230825;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230826;
    public static final int abc_text_cursor_material = 2131230827;
    public static final int abc_text_select_handle_left_mtrl = 2131230828;
    public static final int abc_text_select_handle_middle_mtrl = 2131230829;
    public static final int abc_text_select_handle_right_mtrl = 2131230830;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230831;
    public static final int abc_textfield_default_mtrl_alpha = 2131230832;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230833;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230834;
    public static final int abc_textfield_search_material = 2131230835;
    public static final int abc_vector_test = 2131230836;
    /**
     * The run continues without a break: this is 2131230837, right after abc_vector_test, and it
     * goes on to 2131230853 at the last apptheme entry.
     */
    public static final int alert_dialog_center_button = 2131230837;
    public static final int alert_dialog_center_button_selected = 2131230838;
    public static final int alert_dialog_center_button_selector = 2131230839;
    public static final int alert_dialog_left_button = 2131230840;
    public static final int alert_dialog_left_button_selected = 2131230841;
    public static final int alert_dialog_left_button_selector = 2131230842;
    public static final int alert_dialog_right_button = 2131230843;
    public static final int alert_dialog_right_button_selected = 2131230844;
    public static final int alert_dialog_right_button_selector = 2131230845;
    public static final int alert_dialog_single_button = 2131230846;
    public static final int alert_dialog_single_button_selected = 2131230847;
    public static final int alert_dialog_single_button_selector = 2131230848;
    public static final int apptheme_textfield_activated_holo_light = 2131230849;
    public static final int apptheme_textfield_default_holo_light = 2131230850;
    public static final int apptheme_textfield_disabled_focused_holo_light = 2131230851;
    public static final int apptheme_textfield_disabled_holo_light = 2131230852;
    public static final int apptheme_textfield_focused_holo_light = 2131230853;
    /**
     * First hole: 2131230854 belongs to no field here, so this value is 2131230855 rather than one
     * more than the field above it.
     */
    public static final int avd_hide_password = 2131230855;
    public static final int avd_show_password = 2131230856;
    /**
     * After avd_show_password at 2131230856 the values jump to 2131230872, so the fifteen values
     * from 2131230857 to 2131230871 are unused in this class.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230872;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230873;
    public static final int btn_checkbox_unchecked_mtrl = 2131230874;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230875;
    public static final int btn_radio_off_mtrl = 2131230876;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230877;
    public static final int btn_radio_on_mtrl = 2131230878;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230879;
    /**
     * Another jump: the previous run ends at 2131230879 and this one starts at 2131230893, so the
     * thirteen values from 2131230880 to 2131230892 are absent.
     */
    public static final int com_facebook_auth_dialog_background = 2131230893;
    public static final int com_facebook_auth_dialog_cancel_background = 2131230894;
    public static final int com_facebook_auth_dialog_header_background = 2131230895;
    public static final int com_facebook_button_background = 2131230896;
    public static final int com_facebook_button_icon = 2131230897;
    public static final int com_facebook_button_like_background = 2131230898;
    public static final int com_facebook_button_like_icon_selected = 2131230899;
    public static final int com_facebook_button_send_background = 2131230900;
    public static final int com_facebook_button_send_icon_blue = 2131230901;
    public static final int com_facebook_button_send_icon_white = 2131230902;
    public static final int com_facebook_close = 2131230903;
    public static final int com_facebook_favicon_blue = 2131230904;
    public static final int com_facebook_profile_picture_blank_portrait = 2131230905;
    public static final int com_facebook_profile_picture_blank_square = 2131230906;
    public static final int com_facebook_send_button_icon = 2131230907;
    public static final int com_facebook_tooltip_black_background = 2131230908;
    public static final int com_facebook_tooltip_black_bottomnub = 2131230909;
    public static final int com_facebook_tooltip_black_topnub = 2131230910;
    public static final int com_facebook_tooltip_black_xout = 2131230911;
    public static final int com_facebook_tooltip_blue_background = 2131230912;
    public static final int com_facebook_tooltip_blue_bottomnub = 2131230913;
    public static final int com_facebook_tooltip_blue_topnub = 2131230914;
    public static final int com_facebook_tooltip_blue_xout = 2131230915;
    /**
     * From here down to ema_edittext_bg_error_selected the values stay consecutive, from
     * 2131230916 to 2131230951, with no holes.
     */
    public static final int common_full_open_on_phone = 2131230916;
    public static final int common_google_signin_btn_icon_dark = 2131230917;
    public static final int common_google_signin_btn_icon_dark_focused = 2131230918;
    public static final int common_google_signin_btn_icon_dark_normal = 2131230919;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131230920;
    public static final int common_google_signin_btn_icon_disabled = 2131230921;
    public static final int common_google_signin_btn_icon_light = 2131230922;
    public static final int common_google_signin_btn_icon_light_focused = 2131230923;
    public static final int common_google_signin_btn_icon_light_normal = 2131230924;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131230925;
    public static final int common_google_signin_btn_text_dark = 2131230926;
    public static final int common_google_signin_btn_text_dark_focused = 2131230927;
    public static final int common_google_signin_btn_text_dark_normal = 2131230928;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131230929;
    public static final int common_google_signin_btn_text_disabled = 2131230930;
    public static final int common_google_signin_btn_text_light = 2131230931;
    public static final int common_google_signin_btn_text_light_focused = 2131230932;
    public static final int common_google_signin_btn_text_light_normal = 2131230933;
    public static final int common_google_signin_btn_text_light_normal_background = 2131230934;
    public static final int design_fab_background = 2131230935;
    public static final int design_ic_visibility = 2131230936;
    public static final int design_ic_visibility_off = 2131230937;
    public static final int design_password_eye = 2131230938;
    public static final int design_snackbar_background = 2131230939;
    public static final int ema_autofill_overlay = 2131230940;
    public static final int ema_bottom_bar_bg = 2131230941;
    public static final int ema_bottom_bar_button_bg = 2131230942;
    public static final int ema_button_bg = 2131230943;
    public static final int ema_button_bg_disabled = 2131230944;
    public static final int ema_button_bg_inverted = 2131230945;
    public static final int ema_button_bg_selector = 2131230946;
    public static final int ema_button_bg_text = 2131230947;
    public static final int ema_dialog_bg = 2131230948;
    public static final int ema_edittext_bg = 2131230949;
    public static final int ema_edittext_bg_error = 2131230950;
    public static final int ema_edittext_bg_error_selected = 2131230951;
    /**
     * First blank final. It has no initializer, so the static block must assign it (2131230952)
     * exactly once, and leaving out that assignment is a compile error. Because it is not a
     * constant variable, it cannot serve as a switch case label or an annotation value, and
     * callers read it at runtime.
     */
    public static final int ema_edittext_bg_error_selector;
    public static final int ema_edittext_bg_selected = 2131230953;
    /**
     * Same pattern: the static block gives this 2131230954, which keeps the order between
     * ema_edittext_bg_selected at 2131230953 and the next field at 2131230955.
     */
    public static final int ema_edittext_bg_selector;
    /**
     * Four blank finals in a row, assigned 2131230955 through 2131230958 in this order by the
     * static block.
     */
    public static final int ema_edittext_clear;
    public static final int ema_edittext_end_button_space;
    public static final int ema_end_button_eye_close;
    public static final int ema_end_button_eye_open;
    /**
     * Fields with initializers resume at 2131230959, one past the four blank finals above.
     */
    public static final int ema_ic_ema_auth_service = 2131230959;
    public static final int ema_ic_ema_auth_service_small = 2131230960;
    public static final int ema_ic_fb_btn_icon = 2131230961;
    public static final int ema_ic_google_btn_icon = 2131230962;
    /**
     * Blank final set to 2131230963 in the static block, between the initialized 2131230962 and
     * 2131230964 on either side of it.
     */
    public static final int ema_ic_info_inline;
    public static final int ema_ic_onboarding_checkbox = 2131230964;
    public static final int ema_ic_success_inline;
    /**
     * One-value hole: ema_ic_success_inline is set to 2131230965 in the static block and this
     * field is 2131230967, so no field here holds 2131230966.
     */
    public static final int ema_onboarding_dot = 2131230967;
    public static final int ema_onboarding_dot_selected = 2131230968;
    public static final int ema_password_strength_bg_shadow = 2131230969;
    public static final int ema_password_strength_view_bg = 2131230970;
    public static final int ema_social_button_bg = 2131230971;
    /**
     * Five consecutive blank finals. The static block assigns them 2131230972 through 2131230976
     * in the same order, just below the initialized 2131230977.
     */
    public static final int ema_top_image_email_confirmation;
    public static final int ema_top_image_email_confirmation_error;
    public static final int ema_top_image_email_confirmation_success;
    public static final int ema_top_image_forgot_password_input;
    public static final int ema_top_image_forgot_password_success_send;
    public static final int ema_top_image_one_time_password = 2131230977;
    /**
     * Ten consecutive blank finals, assigned 2131230978 through 2131230987 in matching order.
     * Callers read these through the field at runtime, so changing one of them here takes effect
     * without recompiling those callers, unlike the initialized fields.
     */
    public static final int ema_top_image_tfa_authapp;
    public static final int ema_top_image_tfa_authapp_blocked;
    public static final int ema_top_image_tfa_authapp_error;
    public static final int ema_top_image_tfa_backup;
    public static final int ema_top_image_tfa_backup_blocked;
    public static final int ema_top_image_tfa_backup_error;
    public static final int ema_top_image_tfa_email;
    public static final int ema_top_image_tfa_email_blocked;
    public static final int ema_top_image_tfa_email_error;
    public static final int ema_webview_error;
    public static final int ema_xauth_account_item_bg = 2131230988;
    /**
     * Four more blank finals, 2131230989 through 2131230992, the last of the statically assigned
     * run in this range.
     */
    public static final int ema_xauth_app_icon_fw;
    public static final int ema_xauth_app_icon_pw;
    public static final int ema_xauth_app_icon_sdns;
    public static final int ema_xauth_app_icon_vpnu;
    /**
     * Nine values, 2131230993 to 2131231001, are skipped before this field's 2131231002.
     */
    public static final int googleg_disabled_color_18 = 2131231002;
    public static final int googleg_standard_color_18 = 2131231003;
    /**
     * After 2131231003 the ten values from 2131231004 to 2131231013 are skipped; this field is
     * 2131231014.
     */
    public static final int ic_clock_black_24dp = 2131231014;
    /**
     * The last blank final, which the static block sets to 2131231016; 2131231015 is a one-value
     * hole just before it.
     */
    public static final int ic_copy;
    /**
     * Eleven values, 2131231017 to 2131231027, are absent before this field's 2131231028.
     */
    public static final int ic_keyboard_black_24dp = 2131231028;
    public static final int ic_mtrl_checked_circle = 2131231029;
    public static final int ic_mtrl_chip_checked_black = 2131231030;
    public static final int ic_mtrl_chip_checked_circle = 2131231031;
    public static final int ic_mtrl_chip_close_circle = 2131231032;
    /**
     * After 2131231032 the sequence jumps past another eleven values to 2131231044, then runs
     * consecutively to 2131231053.
     */
    public static final int material_cursor_drawable = 2131231044;
    public static final int material_ic_calendar_black_24dp = 2131231045;
    public static final int material_ic_clear_black_24dp = 2131231046;
    public static final int material_ic_edit_black_24dp = 2131231047;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231048;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231049;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231050;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231051;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231052;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231053;
    /**
     * Three values, 2131231054 to 2131231056, are skipped. A consecutive run then starts here and
     * reaches 2131231086 at notification_close_btn.
     */
    public static final int messenger_bubble_large_blue = 2131231057;
    public static final int messenger_bubble_large_white = 2131231058;
    public static final int messenger_bubble_small_blue = 2131231059;
    public static final int messenger_bubble_small_white = 2131231060;
    public static final int messenger_button_blue_bg_round = 2131231061;
    public static final int messenger_button_blue_bg_selector = 2131231062;
    public static final int messenger_button_send_round_shadow = 2131231063;
    public static final int messenger_button_white_bg_round = 2131231064;
    public static final int messenger_button_white_bg_selector = 2131231065;
    public static final int mtrl_dialog_background = 2131231066;
    public static final int mtrl_dropdown_arrow = 2131231067;
    public static final int mtrl_ic_arrow_drop_down = 2131231068;
    public static final int mtrl_ic_arrow_drop_up = 2131231069;
    public static final int mtrl_ic_cancel = 2131231070;
    public static final int mtrl_ic_error = 2131231071;
    public static final int mtrl_navigation_bar_item_background = 2131231072;
    public static final int mtrl_popupmenu_background = 2131231073;
    public static final int mtrl_popupmenu_background_dark = 2131231074;
    public static final int mtrl_tabs_default_indicator = 2131231075;
    public static final int navigation_empty_icon = 2131231076;
    public static final int notification_action_background = 2131231077;
    public static final int notification_bg = 2131231078;
    public static final int notification_bg_low = 2131231079;
    public static final int notification_bg_low_normal = 2131231080;
    public static final int notification_bg_low_pressed = 2131231081;
    public static final int notification_bg_normal = 2131231082;
    public static final int notification_bg_normal_pressed = 2131231083;
    public static final int notification_button_off = 2131231084;
    public static final int notification_button_on = 2131231085;
    public static final int notification_close_btn = 2131231086;
    /**
     * One value, 2131231087, is skipped. The run then continues without a break to 2131231093.
     */
    public static final int notification_icon_background = 2131231088;
    public static final int notification_template_icon_bg = 2131231089;
    public static final int notification_template_icon_low_bg = 2131231090;
    public static final int notification_tile_bg = 2131231091;
    public static final int notification_vpn_icon = 2131231092;
    public static final int notify_panel_notification_icon_bg = 2131231093;
    /**
     * The widest gap in the class: the twenty values from 2131231094 to 2131231113 lie between the
     * previous field and this one.
     */
    public static final int test_custom_background = 2131231114;
    public static final int tooltip_frame_dark = 2131231115;
    public static final int tooltip_frame_light = 2131231116;
    /**
     * A last one-value hole at 2131231117. The final two fields, 2131231118 and 2131231119, are
     * the highest values here.
     */
    public static final int vpnu_sdk_auth_dialog_input = 2131231118;
    public static final int vpnu_sdk_dialog_text_cursor = 2131231119;

    static {
        // The block runs once, when the class is initialized. A first read of any blank final
        // triggers that, while a read of an inlined initialized field does not. It assigns each of
        // the 28 blank finals exactly once, in declaration order.
        ema_edittext_bg_error_selector = 2131230952;
        ema_edittext_bg_selector = 2131230954;
        ema_edittext_clear = 2131230955;
        ema_edittext_end_button_space = 2131230956;
        ema_end_button_eye_close = 2131230957;
        ema_end_button_eye_open = 2131230958;
        ema_ic_info_inline = 2131230963;
        ema_ic_success_inline = 2131230965;
        // These five assignments match the five consecutive declarations from
        // ema_top_image_email_confirmation onward, giving 2131230972 to 2131230976.
        ema_top_image_email_confirmation = 2131230972;
        ema_top_image_email_confirmation_error = 2131230973;
        ema_top_image_email_confirmation_success = 2131230974;
        ema_top_image_forgot_password_input = 2131230975;
        ema_top_image_forgot_password_success_send = 2131230976;
        // The ten values 2131230978 to 2131230987 follow the declaration order of the matching ten
        // fields, with ema_webview_error last.
        ema_top_image_tfa_authapp = 2131230978;
        ema_top_image_tfa_authapp_blocked = 2131230979;
        ema_top_image_tfa_authapp_error = 2131230980;
        ema_top_image_tfa_backup = 2131230981;
        ema_top_image_tfa_backup_blocked = 2131230982;
        ema_top_image_tfa_backup_error = 2131230983;
        ema_top_image_tfa_email = 2131230984;
        ema_top_image_tfa_email_blocked = 2131230985;
        ema_top_image_tfa_email_error = 2131230986;
        ema_webview_error = 2131230987;
        // These four take 2131230989 to 2131230992, matching the four consecutive declarations
        // that start with ema_xauth_app_icon_fw.
        ema_xauth_app_icon_fw = 2131230989;
        ema_xauth_app_icon_pw = 2131230990;
        ema_xauth_app_icon_sdns = 2131230991;
        ema_xauth_app_icon_vpnu = 2131230992;
        // Assigned last because it is declared last of the blank finals. A second assignment to
        // it, or to any field above, would fail to compile.
        ic_copy = 2131231016;
    }
}
