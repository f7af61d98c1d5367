/*
 * Reads the register screen's three arguments from the navigation Bundle into a map once, then
 * serves them through typed getters.
 */
package app.signup;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Arguments of the register-with-password screen, under the keys AuthDirections.ActionRegWithPassword
 * writes: the e-mail, the affiliate click id (sent as the referral) and the marketing consent.
 */
public class RegPasswordFragmentArgs implements NavArgs {
    public final HashMap arguments = new HashMap();

    @NonNull
    public static RegPasswordFragmentArgs fromBundle(@NonNull Bundle bundle) {
        RegPasswordFragmentArgs args = new RegPasswordFragmentArgs();
        // The class loader is set before any read, so values needing the app's classes can be
        // unparcelled.
        bundle.setClassLoader(RegPasswordFragmentArgs.class.getClassLoader());
        // A missing or null e-mail becomes an empty string, so args built here never return null
        // from getReceivedEmail.
        args.arguments.put("received_email", bundle.getString("received_email", ""));
        // No default: a missing click id stays null.
        args.arguments.put("affiliate_click_id", bundle.getString("affiliate_click_id"));
        // Defaults to false, so the unboxing in getOpenedFromLink always has a value for args
        // built by fromBundle.
        args.arguments.put("marketing_accepted", bundle.getBoolean("marketing_accepted", false));
        return args;
    }

    @NonNull
    public String getReceivedEmail() {
        return (String) arguments.get("received_email");
    }

    @Nullable
    public String getSourceScreen() {
        return (String) arguments.get("affiliate_click_id");
    }

    public boolean getOpenedFromLink() {
        return (boolean) arguments.get("marketing_accepted");
    }
}
