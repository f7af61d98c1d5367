/*
 * Two full-screen styles from the app's R: one for alert dialogs, one for dialog fragments.
 */
package app.resources;

import com.dordezo.dnsfirewall.R;

/** Styles of the account screens (values of the app's R). */
public final class StyleIds {

    private StyleIds() {
    }

    public static final int EMAFullscreenAlertDialogStyle = R.style.EMAFullscreenAlertDialogStyle;
    public static final int EMAFullscreenDialogFragment = R.style.EMAFullscreenDialogFragment;
}
