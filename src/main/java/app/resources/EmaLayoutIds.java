/*
 * Gathers the account screens' layout ids in one holder: the host activities, fragments, list
 * items, dialogs and the password strength view. Each constant copies the matching R.layout value,
 * so it stays in step with the resources.
 */
package app.resources;

import com.dordezo.dnsfirewall.R;

/** Layouts of the account screens (values of the app's R). */
public final class EmaLayoutIds {

    /**
     * Not instantiable; only the constants are used.
     */
    private EmaLayoutIds() {
    }

    public static final int ema_activity_facebook_helper = R.layout.ema_activity_facebook_helper;
    public static final int ema_account_selector_list_item = R.layout.ema_account_selector_list_item;
    /**
     * Host activity layout of the auth flow.
     */
    public static final int ema_activity_ema_auth = R.layout.ema_activity_ema_auth;
    /**
     * The fragment layouts follow, one per account screen: auth, e-mail confirmation, one-time
     * password, password recovery, two-factor code, onboarding, register with password and a
     * simple web view.
     */
    public static final int ema_fragment_auth = R.layout.ema_fragment_auth;
    public static final int ema_fragment_ema_email_confirm = R.layout.ema_fragment_ema_email_confirm;
    public static final int ema_fragment_ema_one_time_password = R.layout.ema_fragment_ema_one_time_password;
    public static final int ema_fragment_ema_pass_recovery = R.layout.ema_fragment_ema_pass_recovery;
    public static final int ema_fragment_ema_tfa = R.layout.ema_fragment_ema_tfa;
    public static final int ema_fragment_onboarding = R.layout.ema_fragment_onboarding;
    public static final int ema_fragment_reg_password = R.layout.ema_fragment_reg_password;
    public static final int ema_fragment_simple_webview = R.layout.ema_fragment_simple_webview;
    /**
     * One item of the onboarding list.
     */
    public static final int ema_item_onboarding_item = R.layout.ema_item_onboarding_item;
    /**
     * The account selector dialog has a single and a multiple variant.
     */
    public static final int ema_layout_ema_account_selector_dialog = R.layout.ema_layout_ema_account_selector_dialog;
    public static final int ema_layout_ema_account_selector_dialog_multiple = R.layout.ema_layout_ema_account_selector_dialog_multiple;
    /**
     * Layout used with the scores from PassStrengthModels.
     */
    public static final int ema_layout_pass_strength_view = R.layout.ema_layout_pass_strength_view;
    public static final int ema_tfa_methods_bottom_sheet = R.layout.ema_tfa_methods_bottom_sheet;
    public static final int ema_view_terms_dialog = R.layout.ema_view_terms_dialog;
}
