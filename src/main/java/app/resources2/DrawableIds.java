/*
 * Gives fixed names to 193 int values so other code can use a name in place of a raw number. The
 * class has no methods and no mutable state, so there is no call order to respect. The values rise
 * strictly in declaration order, and the names run in alphabetical order, so the two sequences
 * line up. Neighbouring values mostly differ by one, but there are gaps. Because every field is a
 * static final int with a constant initializer, javac copies each value into the class files that
 * use it.
 */
package app.resources2;

/**
 * The class is final, so it cannot be subclassed. It declares no constructor, so Java supplies a
 * default one, but instances would carry no state because every member is static. If a value here
 * changes, every class that reads it must be recompiled, because the old number was inlined at
 * compile time.
 */
public final class DrawableIds {
    /**
     * This is the lowest value in the class. The next field is 2131230759, one higher, and most
     * later pairs follow the same step. Because values strictly ascend, no two names share a
     * number, so mapping a number back to a name finds at most one match.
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
    /**
     * The numeric suffixes in these names (00001, 00012) do not set the step between values. These
     * two fields are consecutive, 2131230771 and 2131230772, even though the suffixes differ by
     * eleven.
     */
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
    /**
     * The value jumps from 2131230820 on the line above to 2131230823, so 2131230821 and
     * 2131230822 belong to no name in this class. Code that walks a numeric range must not assume
     * every integer in it has a field here.
     */
    public static final int abc_switch_thumb_material = 2131230823;
    public static final int abc_switch_track_mtrl_alpha = 2131230824;
    public static final int abc_tab_indicator_material = 2131230825;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230826;
    public static final int abc_text_cursor_material = 2131230827;
    /**
     * The value jumps from 2131230827 to 2131230831, so the three values between them have no
     * field in this class.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 2131230831;
    public static final int abc_textfield_default_mtrl_alpha = 2131230832;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230833;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230834;
    public static final int abc_textfield_search_material = 2131230835;
    public static final int abc_vector_test = 2131230836;
    /**
     * The value jumps from 2131230836 to 2131230855, a difference of 19, so eighteen values are
     * skipped before this block.
     */
    public static final int avd_hide_password = 2131230855;
    public static final int avd_show_password = 2131230856;
    public static final int belvedere_fam_icon_add = 2131230857;
    public static final int belvedere_fam_icon_add_file = 2131230858;
    public static final int belvedere_fam_icon_close = 2131230859;
    public static final int belvedere_fam_icon_send = 2131230860;
    public static final int belvedere_ic_camera = 2131230861;
    public static final int belvedere_ic_camera_black = 2131230862;
    public static final int belvedere_ic_check_bg = 2131230863;
    public static final int belvedere_ic_check_circle = 2131230864;
    public static final int belvedere_ic_close = 2131230865;
    public static final int belvedere_ic_collections = 2131230866;
    public static final int belvedere_ic_file = 2131230867;
    public static final int belvedere_ic_image = 2131230868;
    public static final int belvedere_round_corner_background = 2131230869;
    public static final int belvedere_toolbar_shadow = 2131230870;
    /**
     * The value jumps from 2131230870 to 2131230872, so 2131230871 has no name here. Apart from
     * that gap, the block on the lines above runs without holes.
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
     * This is one of the widest gaps in the class. The value goes from 2131230879 to 2131230935, a
     * difference of 56, so fifty-five values are left unnamed.
     */
    public static final int design_fab_background = 2131230935;
    public static final int design_ic_visibility = 2131230936;
    public static final int design_ic_visibility_off = 2131230937;
    public static final int design_password_eye = 2131230938;
    public static final int design_snackbar_background = 2131230939;
    /**
     * The value rises from 2131230939 to 2131231014, a difference of 75. The next field,
     * 2131231028, adds a further gap of fourteen.
     */
    public static final int ic_clock_black_24dp = 2131231014;
    public static final int ic_keyboard_black_24dp = 2131231028;
    public static final int ic_mtrl_checked_circle = 2131231029;
    public static final int ic_mtrl_chip_checked_black = 2131231030;
    public static final int ic_mtrl_chip_checked_circle = 2131231031;
    public static final int ic_mtrl_chip_close_circle = 2131231032;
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
    /**
     * The value goes from 2131231083 to 2131231088, so the four values between them are unnamed.
     */
    public static final int notification_icon_background = 2131231088;
    public static final int notification_template_icon_bg = 2131231089;
    public static final int notification_template_icon_low_bg = 2131231090;
    public static final int notification_tile_bg = 2131231091;
    /**
     * The value goes from 2131231091 to 2131231093, skipping 2131231092.
     */
    public static final int notify_panel_notification_icon_bg = 2131231093;
    /**
     * The value goes from 2131231093 to 2131231114, a difference of 21, so twenty values have no
     * field here.
     */
    public static final int test_custom_background = 2131231114;
    public static final int tooltip_frame_dark = 2131231115;
    public static final int tooltip_frame_light = 2131231116;
    public static final int zg_toolbar_shadow = 2131231122;
    /**
     * The value goes from 2131231122 to 2131231124, skipping one.
     */
    public static final int zs_create_ticket_fab = 2131231124;
    public static final int zs_help_conversations_icon_dark = 2131231125;
    public static final int zs_help_conversations_icon_light = 2131231126;
    public static final int zs_help_ic_expand_more = 2131231127;
    public static final int zs_help_ic_expand_more_black_24dp = 2131231128;
    public static final int zs_help_ic_list_dark = 2131231129;
    public static final int zs_help_ic_list_light = 2131231130;
    public static final int zs_help_separator = 2131231131;
    public static final int zs_ic_thumb_down = 2131231132;
    public static final int zs_ic_thumb_up = 2131231133;
    /**
     * The value goes from 2131231133 to 2131231154, a difference of 21, so twenty values are
     * skipped before this run of three consecutive numbers.
     */
    public static final int zs_toolbar_search_icon = 2131231154;
    public static final int zs_toolbar_search_icon_disabled = 2131231155;
    public static final int zs_toolbar_search_selector = 2131231156;
    public static final int zs_vote_button_disabled_shadow = 2131231157;
    public static final int zs_vote_button_enabled_shadow = 2131231158;
    public static final int zs_vote_button_shadow_selector = 2131231159;
    /**
     * The value goes from 2131231159 to 2131231161, skipping 2131231160. From here to the end of
     * the class, every value is exactly one above the last.
     */
    public static final int zui_avatar_bot_default = 2131231161;
    public static final int zui_avd_typing_indicator = 2131231162;
    public static final int zui_background_agent_cell = 2131231163;
    public static final int zui_background_attachments_indicator_counter = 2131231164;
    public static final int zui_background_cell_errored = 2131231165;
    public static final int zui_background_cell_file = 2131231166;
    public static final int zui_background_cell_options_content = 2131231167;
    public static final int zui_background_cell_options_footer = 2131231168;
    public static final int zui_background_composer_disabled = 2131231169;
    public static final int zui_background_composer_inactive = 2131231170;
    public static final int zui_background_composer_pressed = 2131231171;
    public static final int zui_background_composer_selected = 2131231172;
    public static final int zui_background_end_user_cell = 2131231173;
    public static final int zui_background_progressbar = 2131231174;
    public static final int zui_background_response_option = 2131231175;
    public static final int zui_background_response_option_selected = 2131231176;
    public static final int zui_background_supplementary_label = 2131231177;
    public static final int zui_background_typing_indicator_dot = 2131231178;
    public static final int zui_cell_option_background = 2131231179;
    public static final int zui_composer = 2131231180;
    public static final int zui_ic_article = 2131231181;
    public static final int zui_ic_attach_file = 2131231182;
    public static final int zui_ic_back = 2131231183;
    public static final int zui_ic_default_avatar_16 = 2131231184;
    public static final int zui_ic_insert_drive_file = 2131231185;
    public static final int zui_ic_send = 2131231186;
    public static final int zui_ic_status_fail = 2131231187;
    public static final int zui_ic_status_pending = 2131231188;
    public static final int zui_ic_status_sent = 2131231189;
    public static final int zui_shadow_toolbar = 2131231190;
    /**
     * This is the highest value in the class. All the values lie between 2131230758 and
     * 2131231191, a span of 433. The largest stays below Integer.MAX_VALUE (2147483647), so every
     * literal fits in an int without overflow or a long suffix.
     */
    public static final int zui_view_stacked_response_options_divider = 2131231191;

}
