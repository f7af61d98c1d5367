package app.resources;

import com.dordezo.dnsfirewall.R;

/**
 * Layouts of the account screens module, by name.
 */
public final class EmaLayoutIds {
    public static final int ema_activity_facebook_helper = R.layout.ema_activity_facebook_helper;
}
