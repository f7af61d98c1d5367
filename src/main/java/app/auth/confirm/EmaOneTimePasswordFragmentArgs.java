/*
 * Holds one navigation argument, the received email, which fromBundle copies from a Bundle into a
 * string-keyed map. A missing key becomes an empty string and a key present with null throws, so
 * instances made by fromBundle always return a non-null email. The no-argument constructor leaves
 * the map empty, so getReceivedEmail returns null there. equals, hashCode and toString all read
 * that one entry.
 */
package app.auth.confirm;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class EmaOneTimePasswordFragmentArgs implements NavArgs {
    public final HashMap arguments = new HashMap();

    public EmaOneTimePasswordFragmentArgs() {
    }

    @NonNull
    public static EmaOneTimePasswordFragmentArgs fromBundle(@NonNull Bundle bundle) {
        EmaOneTimePasswordFragmentArgs emaOneTimePasswordFragmentArgs = new EmaOneTimePasswordFragmentArgs();
        // Sets the class loader before any read, so values are unparcelled with this class's
        // loader.
        bundle.setClassLoader(EmaOneTimePasswordFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("received_email")) {
            String string = bundle.getString("received_email");
            if (string != null) {
                emaOneTimePasswordFragmentArgs.arguments.put("received_email", string);
            } else {
                // A key that is present but holds null is rejected rather than given the default.
                throw new IllegalArgumentException("Argument \"received_email\" is marked as non-null but was passed a null value.");
            }
        } else {
            // An absent key gets the empty-string default instead of being left out.
            emaOneTimePasswordFragmentArgs.arguments.put("received_email", "");
        }
        return emaOneTimePasswordFragmentArgs;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        EmaOneTimePasswordFragmentArgs emaOneTimePasswordFragmentArgs = (EmaOneTimePasswordFragmentArgs) obj;
        if (this.arguments.containsKey("received_email") != emaOneTimePasswordFragmentArgs.arguments.containsKey("received_email")) {
            return false;
        }
        if (getReceivedEmail() == null ? emaOneTimePasswordFragmentArgs.getReceivedEmail() != null : !getReceivedEmail().equals(emaOneTimePasswordFragmentArgs.getReceivedEmail())) {
            return false;
        }
        return true;
    }

    @NonNull
    public String getReceivedEmail() {
        return (String) this.arguments.get("received_email");
    }

    @Override
    public int hashCode() {
        // 31 plus the email's hash; with no entry the result is 31.
        return 31 + (getReceivedEmail() != null ? getReceivedEmail().hashCode() : 0);
    }

    @Override
    public String toString() {
        return "EmaOneTimePasswordFragmentArgs{receivedEmail=" + getReceivedEmail() + "}";
    }
}
