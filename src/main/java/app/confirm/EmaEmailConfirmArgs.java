/*
 * Copies the confirmation screen's arguments from a navigation Bundle into a map and serves them
 * through typed getters. Every key is optional and falls back to a default.
 */
package app.confirm;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Arguments of the e-mail confirmation screen, under the keys its actions write
 * (AuthDirections/EmaOnboardingDirections/RegPasswordDirections.ActionConfirmEmail):
 * confirmation_required disables skip, after_merge_register marks a guest-merge registration.
 */
public class EmaEmailConfirmArgs implements NavArgs {
    public final HashMap arguments = new HashMap();

    @NonNull
    public static EmaEmailConfirmArgs fromBundle(@NonNull Bundle bundle) {
        EmaEmailConfirmArgs args = new EmaEmailConfirmArgs();
        bundle.setClassLoader(EmaEmailConfirmArgs.class.getClassLoader());
        // Defaults: the e-mail is a single space, confirmation_required is true, and the other
        // flags are false.
        args.arguments.put("entered_email_address", bundle.getString("entered_email_address", " "));
        args.arguments.put("need_to_check_immediately", bundle.getBoolean("need_to_check_immediately", false));
        args.arguments.put("confirmation_required", bundle.getBoolean("confirmation_required", true));
        args.arguments.put("after_merge_register", bundle.getBoolean("after_merge_register", false));
        args.arguments.put("from_auth", bundle.getBoolean("from_auth", false));
        return args;
    }

    @NonNull
    public String getMail() {
        return (String) arguments.get("entered_email_address");
    }

    public boolean getNeedToCheckImmediately() {
        // fromBundle stored each flag boxed, so after it has run the cast unboxes a value that is
        // present.
        return (boolean) arguments.get("need_to_check_immediately");
    }

    public boolean getSkipDisabled() {
        // Reads confirmation_required, so when no value is given, skip stays disabled.
        return (boolean) arguments.get("confirmation_required");
    }

    public boolean getOpenedFromLink() {
        // Reads after_merge_register under this name.
        return (boolean) arguments.get("after_merge_register");
    }

    public boolean getFromAuth() {
        return (boolean) arguments.get("from_auth");
    }

    @Override
    public String toString() {
        // Labels values by getter name, not by bundle key.
        return "EmaEmailConfirmArgs{mail=" + getMail() + ", needToCheckImmediately=" + getNeedToCheckImmediately()
                + ", skipDisabled=" + getSkipDisabled() + ", openedFromLink=" + getOpenedFromLink() + ", fromAuth=" + getFromAuth() + "}";
    }
}
