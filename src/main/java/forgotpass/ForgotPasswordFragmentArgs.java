/*
 * Reads the e-mail address handed to the password recovery screen out of its navigation bundle
 * into a map, from which getReceivedEmail returns it.
 */
package forgotpass;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/** Arguments of the password recovery screen, under the key AuthDirections.ActionPassRecovery writes. */
public class ForgotPasswordFragmentArgs implements NavArgs {
    public final HashMap arguments = new HashMap();

    @NonNull
    public static ForgotPasswordFragmentArgs fromBundle(@NonNull Bundle bundle) {
        ForgotPasswordFragmentArgs args = new ForgotPasswordFragmentArgs();
        // Set before reading, so that values in the bundle are unparcelled with this class's
        // loader.
        bundle.setClassLoader(ForgotPasswordFragmentArgs.class.getClassLoader());
        // A missing or null entry becomes a single space, so fromBundle always stores a non-null
        // value.
        args.arguments.put("entered_email_address", bundle.getString("entered_email_address", " "));
        return args;
    }

    @NonNull
    public String getReceivedEmail() {
        return (String) arguments.get("entered_email_address");
    }
}
