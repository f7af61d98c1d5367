/*
 * Builds the navigation action from the register screen to the e-mail confirmation screen. Setters
 * record values in the arguments map and return the builder for chaining. getArguments then copies
 * only the keys that were set into a Bundle, so the destination's defaults apply to the rest.
 */
package app.signup;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import java.util.HashMap;

import app.resources.ViewIds;

/**
 * Actions of the register-with-password screen: action_confirm_email, with the keys the
 * confirmation screen reads (EmaEmailConfirmArgs).
 */
public class RegPasswordDirections {

    @NonNull
    public static ActionConfirmEmail actionConfirmEmail() {
        // A new, empty builder on each call.
        return new ActionConfirmEmail();
    }

    public static class ActionConfirmEmail implements NavDirections {
        /**
         * Raw map: the e-mail key holds a String and the four flag keys hold Booleans.
         */
        public final HashMap arguments = new HashMap();

        public ActionConfirmEmail setLogin(@NonNull String login) {
            arguments.put("entered_email_address", login);
            return this;
        }

        /** A new account is checked at once when the screen opens. */
        public ActionConfirmEmail setIsNewAccount(boolean isNewAccount) {
            arguments.put("need_to_check_immediately", isNewAccount);
            return this;
        }

        /** The server asks for the confirmation: skip is not offered. */
        public ActionConfirmEmail setOpenedFromLink(boolean confirmationRequired) {
            arguments.put("confirmation_required", confirmationRequired);
            return this;
        }

        /** The account was made from a guest account. */
        public ActionConfirmEmail setFromUrl(boolean afterMergeRegister) {
            arguments.put("after_merge_register", afterMergeRegister);
            return this;
        }

        /** Opened from a screen of the sign-in graph: going back pops to it. */
        public ActionConfirmEmail setIsFromRegistration(boolean fromAuth) {
            arguments.put("from_auth", fromAuth);
            return this;
        }

        @NonNull
        @Override
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            // The e-mail is copied as a string only when it was set.
            if (arguments.containsKey("entered_email_address")) bundle.putString("entered_email_address", (String) arguments.get("entered_email_address"));
            for (String key : new String[]{"need_to_check_immediately", "confirmation_required", "after_merge_register", "from_auth"}) {
                // A flag never set is skipped rather than written as false. Example: setLogin("x")
                // and setIsNewAccount(true) give a Bundle with just entered_email_address and
                // need_to_check_immediately=true.
                if (arguments.containsKey(key)) bundle.putBoolean(key, (Boolean) arguments.get(key));
            }
            return bundle;
        }

        @Override
        public int getActionId() {
            // Navigation uses this id to find the action, and through it the destination, in the
            // graph.
            return ViewIds.action_confirm_email;
        }
    }
}
