/*
 * A table of named int constants, one per entry, that other code refers to by name instead of by
 * literal number. Most are set where they are declared, but four are assigned in the static block,
 * and Java treats those differently.
 */
package app.resources;

public final class AnimationRes {

    /**
     * A field with an initializer is a compile-time constant, so javac copies its value into every
     * class that uses it, and changing the value means recompiling those callers.
     */
    public static final int abc_fade_in = 2130771968;
    public static final int abc_fade_out = 2130771969;
    public static final int abc_grow_fade_in_from_bottom = 2130771970;
    public static final int abc_popup_enter = 2130771971;
    public static final int abc_popup_exit = 2130771972;
    public static final int abc_shrink_fade_out_from_bottom = 2130771973;
    public static final int abc_slide_in_bottom = 2130771974;
    public static final int abc_slide_in_top = 2130771975;
    public static final int abc_slide_out_bottom = 2130771976;
    public static final int abc_slide_out_top = 2130771977;
    public static final int abc_tooltip_enter = 2130771978;
    public static final int abc_tooltip_exit = 2130771979;
    /**
     * Values rise in declaration order but are not contiguous: abc_tooltip_exit is 2130771979 and
     * this one is 2130771984, so no id can be computed from a neighbour by an offset.
     */
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130771984;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130771985;
    public static final int btn_checkbox_to_checked_icon_null_animation = 2130771986;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771987;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771988;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130771989;
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130771990;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130771991;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130771992;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130771993;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130771994;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130771995;
    public static final int design_bottom_sheet_slide_in = 2130771996;
    public static final int design_bottom_sheet_slide_out = 2130771997;
    public static final int design_snackbar_in = 2130771998;
    public static final int design_snackbar_out = 2130771999;
    public static final int fragment_fast_out_extra_slow_in = 2130772000;
    public static final int mtrl_bottom_sheet_slide_in = 2130772001;
    public static final int mtrl_bottom_sheet_slide_out = 2130772002;
    public static final int mtrl_card_lowers_interpolator = 2130772003;
    /**
     * These four have no initializer, so they are blank finals that the static block must assign
     * exactly once. They are not constant expressions: they cannot be used as switch case labels,
     * and each read happens at runtime, triggering class initialization.
     */
    public static final int nav_default_enter_anim;
    public static final int nav_default_exit_anim;
    public static final int nav_default_pop_enter_anim;
    public static final int nav_default_pop_exit_anim;
    public static final int shake = 2130772008;

    static {
        // Assigns 2130772004 through 2130772007 in declaration order, which fills the run between
        // mtrl_card_lowers_interpolator at 2130772003 and shake at 2130772008.
        nav_default_enter_anim = 2130772004;
        nav_default_exit_anim = 2130772005;
        nav_default_pop_enter_anim = 2130772006;
        nav_default_pop_exit_anim = 2130772007;
    }
}
