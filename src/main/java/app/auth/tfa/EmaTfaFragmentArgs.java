/*
 * Reads the two-factor screen's arguments out of a navigation Bundle into a map, checking the
 * three required keys first. Typed getters then cast the stored values back.
 */
package app.auth.tfa;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import com.dordezo.androidkeepsolidcommon.commonsdk.entities.TFAStatuses;

import java.util.HashMap;

/**
 * Arguments of the two-factor code screen, under the keys AuthDirections.ActionFta writes: the
 * e-mail, the password (the token the code is sent with), the statuses, the backup codes left
 * and the sign-in type (0 e-mail, 1 Facebook, 2 Google).
 */
public class EmaTfaFragmentArgs implements NavArgs {
    /**
     * Raw map keyed by the bundle keys; fromBundle fills it, and each getter casts its entry back.
     */
    public final HashMap arguments = new HashMap();

    @NonNull
    public static EmaTfaFragmentArgs fromBundle(@NonNull Bundle bundle) {
        EmaTfaFragmentArgs args = new EmaTfaFragmentArgs();
        // The loader is set before any read so that getParcelable can build TFAStatuses from the
        // app's classes.
        bundle.setClassLoader(EmaTfaFragmentArgs.class.getClassLoader());
        // The statuses, remaining backup codes and sign-in type have no defaults, so a bundle
        // missing any of them throws IllegalArgumentException before anything is stored.
        if (!bundle.containsKey("tfa_statuses")) {
            throw new IllegalArgumentException("Required argument \"tfa_statuses\" is missing and does not have an android:defaultValue");
        }
        if (!bundle.containsKey("recovery_keys_left")) {
            throw new IllegalArgumentException("Required argument \"recovery_keys_left\" is missing and does not have an android:defaultValue");
        }
        if (!bundle.containsKey("auth_type")) {
            throw new IllegalArgumentException("Required argument \"auth_type\" is missing and does not have an android:defaultValue");
        }
        // E-mail and password are optional; an absent one becomes a single space, not an empty
        // string.
        args.arguments.put("entered_email_address", bundle.getString("entered_email_address", " "));
        args.arguments.put("entered_password", bundle.getString("entered_password", " "));
        args.arguments.put("tfa_statuses", bundle.getParcelable("tfa_statuses"));
        args.arguments.put("recovery_keys_left", bundle.getInt("recovery_keys_left"));
        args.arguments.put("auth_type", bundle.getInt("auth_type"));
        return args;
    }

    @NonNull
    public String getEmail() {
        return (String) arguments.get("entered_email_address");
    }

    @NonNull
    public String getToken() {
        return (String) arguments.get("entered_password");
    }

    @NonNull
    public TFAStatuses getTfaStatuses() {
        return (TFAStatuses) arguments.get("tfa_statuses");
    }

    public int getRecoveryKeysLeft() {
        // Unboxes the Integer that fromBundle stored; a missing entry would throw
        // NullPointerException here.
        return (int) arguments.get("recovery_keys_left");
    }

    public int getTfaType() {
        return (int) arguments.get("auth_type");
    }
}
