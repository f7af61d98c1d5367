/*
 * Re-exports the app's colour resource id so other packages can read it from here.
 */
package resources;

import com.dordezo.dnsfirewall.R;

/** Colours of the account screens (values of the app's R). */
public final class ColorResources {

    private ColorResources() {
    }

    public static final int ema_default_text = R.color.ema_default_text;
}
