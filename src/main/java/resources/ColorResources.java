package resources;

import com.dordezo.dnsfirewall.R;

/**
 * Colours of the account screens module, by name.
 */
public final class ColorResources {
    public static final int ema_default_text = R.color.ema_default_text;
}
