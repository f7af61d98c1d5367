/*
 * Builds the navigation action from the password recovery screen to the sign-in screen and holds
 * its optional arguments in a map until the navigator asks for a Bundle. Each setter stores one
 * value under its bundle key. getArguments copies only the keys that were set, so an unset value
 * stays absent for the receiving screen instead of arriving as a default.
 */
package forgotpass;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import java.util.HashMap;

import app.resources.ViewIds;

/**
 * Actions of the password recovery screen: action_use_password back to the sign-in screen, with
 * the keys JalnoNixFragmentArgs reads (the e-mail, the screen state, no account picker first).
 */
public class ForgotPasswordFragmentDirections {

    @NonNull
    public static ActionUsePassword actionUsePassword() {
        return new ActionUsePassword();
    }

    public static class ActionUsePassword implements NavDirections {
        /**
         * Raw map: each getter casts its value back to the type its setter stored.
         */
        public final HashMap arguments = new HashMap();

        public void setReceivedEmail(@Nullable String receivedEmail) {
            arguments.put("email_input_value", receivedEmail);
        }

        @Nullable
        public String getReceivedEmail() {
            return (String) arguments.get("email_input_value");
        }

        public void setSourceScreen(int sourceScreen) {
            arguments.put("default_screen_state", sourceScreen);
        }

        /**
         * -1 stands for no screen state; the int cast holds because only setSourceScreen writes
         * this key, and it always writes an int.
         */
        public int getSourceScreen() {
            return arguments.containsKey("default_screen_state") ? (int) arguments.get("default_screen_state") : -1;
        }

        public void setOpenedFromLink(boolean openedFromLink) {
            arguments.put("ignore_xauth_first_time", openedFromLink);
        }

        /**
         * False unless setOpenedFromLink stored true.
         */
        public boolean isOpenedFromLink() {
            return arguments.containsKey("ignore_xauth_first_time") && (boolean) arguments.get("ignore_xauth_first_time");
        }

        @NonNull
        @Override
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            // A receivedEmail set to null still writes the key, with a null string as its value.
            if (arguments.containsKey("email_input_value")) bundle.putString("email_input_value", getReceivedEmail());
            if (arguments.containsKey("default_screen_state")) bundle.putInt("default_screen_state", getSourceScreen());
            if (arguments.containsKey("ignore_xauth_first_time")) bundle.putBoolean("ignore_xauth_first_time", isOpenedFromLink());
            return bundle;
        }

        @Override
        public int getActionId() {
            return ViewIds.action_use_password;
        }
    }
}
