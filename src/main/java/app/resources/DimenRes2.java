/*
 * Re-exports the app's dimension ids as constants, so account screen code reads them through this
 * class. The private constructor keeps it from being instantiated.
 */
package app.resources;

import com.dordezo.dnsfirewall.R;

/** Sizes of the account screens (values of the app's R). */
public final class DimenRes2 {

    private DimenRes2() {
    }

    public static final int ema_default_bottom_guideline_percent = R.dimen.ema_default_bottom_guideline_percent;
    public static final int ema_default_bottom_guideline_percent_with_keyboard = R.dimen.ema_default_bottom_guideline_percent_with_keyboard;
    public static final int ema_default_field_margin_top = R.dimen.ema_default_field_margin_top;
    public static final int ema_default_top_logo_guideline_percent = R.dimen.ema_default_top_logo_guideline_percent;
    /**
     * The pin view has a regular and a small item size, and either can be chosen.
     */
    public static final int ema_pin_view_item_size = R.dimen.ema_pin_view_item_size;
    public static final int ema_pin_view_item_size_small = R.dimen.ema_pin_view_item_size_small;
}
