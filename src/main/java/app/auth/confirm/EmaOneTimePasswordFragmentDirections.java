/*
 * Builds the action_use_password navigation action, which keeps up to ten typed arguments in a
 * string-keyed map. Only keys that were put appear in the map. getArguments writes all ten into a
 * Bundle and fills unset ones with defaults, and the typed getters apply the same defaults for
 * flags and ints. equals compares which keys were put, their values and the action id. hashCode
 * folds only getter values, so two builders can write equal bundles and still not be equal.
 */
package app.auth.confirm;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import java.util.HashMap;

import app.resources.ViewIds;

/**
 * Only holds the factory method; instances of this outer class carry no state.
 */
public class EmaOneTimePasswordFragmentDirections {

    /**
     * Mutable action whose setters return this so calls can be chained; nothing here is
     * synchronized.
     */
    public static class ActionUsePasswordBuilder implements NavDirections {
        /**
         * Public and mutable: anything put here, under any key and of any type, is read back
         * through unchecked casts in the getters and in getArguments.
         */
        public final HashMap arguments;

        /**
         * Starts with no arguments. getArguments fills defaults, and the typed flag and int
         * getters fall back to the same defaults for what was not put.
         */
        public ActionUsePasswordBuilder() {
            this.arguments = new HashMap();
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // Requires the exact same class. Each key is checked for presence before its value, so
            // a builder given setDefaultScreenState(-1) differs from a fresh one, although both
            // read -1 and write the same bundle.
            if (obj != null && getClass() == obj.getClass()) {
                ActionUsePasswordBuilder actionUsePasswordBuilder = (ActionUsePasswordBuilder) obj;
                // containsKey is true even for a key holding null, which is why presence and value
                // are checked separately.
                if (this.arguments.containsKey("affiliate_click_id") != actionUsePasswordBuilder.arguments.containsKey("affiliate_click_id")) {
                    return false;
                }
                if (getAffiliateClickId() != null ? !getAffiliateClickId().equals(actionUsePasswordBuilder.getAffiliateClickId()) : actionUsePasswordBuilder.getAffiliateClickId() != null) {
                    return false;
                }
                if (this.arguments.containsKey("ema_guest_login_available") != actionUsePasswordBuilder.arguments.containsKey("ema_guest_login_available")) {
                    return false;
                }
                if (isEmaGuestLoginAvailable() != actionUsePasswordBuilder.isEmaGuestLoginAvailable()) {
                    return false;
                }
                if (this.arguments.containsKey("need_to_logout") != actionUsePasswordBuilder.arguments.containsKey("need_to_logout")) {
                    return false;
                }
                if (isNeedToLogout() != actionUsePasswordBuilder.isNeedToLogout()) {
                    return false;
                }
                if (this.arguments.containsKey("purchase_data_to_login") != actionUsePasswordBuilder.arguments.containsKey("purchase_data_to_login")) {
                    return false;
                }
                if (getPurchaseDataToLogin() != null ? !getPurchaseDataToLogin().equals(actionUsePasswordBuilder.getPurchaseDataToLogin()) : actionUsePasswordBuilder.getPurchaseDataToLogin() != null) {
                    return false;
                }
                if (this.arguments.containsKey("ksid_migration_login") != actionUsePasswordBuilder.arguments.containsKey("ksid_migration_login")) {
                    return false;
                }
                if (getKsidMigrationLogin() != null ? !getKsidMigrationLogin().equals(actionUsePasswordBuilder.getKsidMigrationLogin()) : actionUsePasswordBuilder.getKsidMigrationLogin() != null) {
                    return false;
                }
                if (this.arguments.containsKey("ksid_migration_password") != actionUsePasswordBuilder.arguments.containsKey("ksid_migration_password")) {
                    return false;
                }
                if (getKsidMigrationPassword() != null ? !getKsidMigrationPassword().equals(actionUsePasswordBuilder.getKsidMigrationPassword()) : actionUsePasswordBuilder.getKsidMigrationPassword() != null) {
                    return false;
                }
                if (this.arguments.containsKey("email_input_value") != actionUsePasswordBuilder.arguments.containsKey("email_input_value")) {
                    return false;
                }
                if (getEmailInputValue() != null ? !getEmailInputValue().equals(actionUsePasswordBuilder.getEmailInputValue()) : actionUsePasswordBuilder.getEmailInputValue() != null) {
                    return false;
                }
                if (this.arguments.containsKey("ksid_migration_authtype") != actionUsePasswordBuilder.arguments.containsKey("ksid_migration_authtype")) {
                    return false;
                }
                if (getKsidMigrationAuthtype() != actionUsePasswordBuilder.getKsidMigrationAuthtype()) {
                    return false;
                }
                if (this.arguments.containsKey("ignore_xauth_first_time") != actionUsePasswordBuilder.arguments.containsKey("ignore_xauth_first_time")) {
                    return false;
                }
                if (isIgnoreXauthFirstTime() != actionUsePasswordBuilder.isIgnoreXauthFirstTime()) {
                    return false;
                }
                if (this.arguments.containsKey("default_screen_state") != actionUsePasswordBuilder.arguments.containsKey("default_screen_state")) {
                    return false;
                }
                if (getDefaultScreenState() != actionUsePasswordBuilder.getDefaultScreenState()) {
                    return false;
                }
                // Compared last; for this class getActionId returns the same constant on every
                // builder.
                if (getActionId() != actionUsePasswordBuilder.getActionId()) {
                    return false;
                }
                return true;
            }
            return false;
        }

        @NonNull
        public String getAffiliateClickId() {
            return (String) this.arguments.get("affiliate_click_id");
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            // Every key is written whether set or not, so the receiver always finds all ten. A
            // null put straight into a flag or int key throws NullPointerException on unboxing
            // here, while the typed getters read such an entry as the default.
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("affiliate_click_id")) {
                bundle.putString("affiliate_click_id", (String) this.arguments.get("affiliate_click_id"));
            } else {
                // The empty string here is the only non-null string default; the other string keys
                // default to null.
                bundle.putString("affiliate_click_id", "");
            }
            if (this.arguments.containsKey("ema_guest_login_available")) {
                bundle.putBoolean("ema_guest_login_available", ((Boolean) this.arguments.get("ema_guest_login_available")).booleanValue());
            } else {
                bundle.putBoolean("ema_guest_login_available", false);
            }
            if (this.arguments.containsKey("need_to_logout")) {
                bundle.putBoolean("need_to_logout", ((Boolean) this.arguments.get("need_to_logout")).booleanValue());
            } else {
                bundle.putBoolean("need_to_logout", false);
            }
            if (this.arguments.containsKey("purchase_data_to_login")) {
                bundle.putString("purchase_data_to_login", (String) this.arguments.get("purchase_data_to_login"));
            } else {
                bundle.putString("purchase_data_to_login", null);
            }
            if (this.arguments.containsKey("ksid_migration_login")) {
                bundle.putString("ksid_migration_login", (String) this.arguments.get("ksid_migration_login"));
            } else {
                bundle.putString("ksid_migration_login", null);
            }
            if (this.arguments.containsKey("ksid_migration_password")) {
                bundle.putString("ksid_migration_password", (String) this.arguments.get("ksid_migration_password"));
            } else {
                bundle.putString("ksid_migration_password", null);
            }
            if (this.arguments.containsKey("email_input_value")) {
                bundle.putString("email_input_value", (String) this.arguments.get("email_input_value"));
            } else {
                bundle.putString("email_input_value", null);
            }
            if (this.arguments.containsKey("ksid_migration_authtype")) {
                // The cast unboxes the entry, so a value of another type put through the public
                // map throws ClassCastException.
                bundle.putInt("ksid_migration_authtype", ((Integer) this.arguments.get("ksid_migration_authtype")).intValue());
            } else {
                bundle.putInt("ksid_migration_authtype", -1);
            }
            if (this.arguments.containsKey("ignore_xauth_first_time")) {
                bundle.putBoolean("ignore_xauth_first_time", ((Boolean) this.arguments.get("ignore_xauth_first_time")).booleanValue());
            } else {
                bundle.putBoolean("ignore_xauth_first_time", false);
            }
            // For example, actionUsePassword().setDefaultScreenState(2) writes
            // default_screen_state 2, ksid_migration_authtype -1, need_to_logout false and
            // email_input_value null.
            if (this.arguments.containsKey("default_screen_state")) {
                bundle.putInt("default_screen_state", ((Integer) this.arguments.get("default_screen_state")).intValue());
            } else {
                bundle.putInt("default_screen_state", -1);
            }
            return bundle;
        }

        @Override
        public int getActionId() {
            return ViewIds.action_use_password;
        }

        public int getDefaultScreenState() {
            // Unboxes the stored Integer; an absent key gets the -1 default.
            Integer value = (Integer) this.arguments.get("default_screen_state");
            return value != null ? value.intValue() : -1;
        }

        @Nullable
        public String getEmailInputValue() {
            return (String) this.arguments.get("email_input_value");
        }

        public boolean isIgnoreXauthFirstTime() {
            // An absent key reads as false.
            Boolean value = (Boolean) this.arguments.get("ignore_xauth_first_time");
            return value != null && value.booleanValue();
        }

        public int getKsidMigrationAuthtype() {
            // An absent key gets the -1 default.
            Integer value = (Integer) this.arguments.get("ksid_migration_authtype");
            return value != null ? value.intValue() : -1;
        }

        public boolean isEmaGuestLoginAvailable() {
            // An absent key reads as false.
            Boolean value = (Boolean) this.arguments.get("ema_guest_login_available");
            return value != null && value.booleanValue();
        }

        @Nullable
        public String getKsidMigrationLogin() {
            return (String) this.arguments.get("ksid_migration_login");
        }

        @Nullable
        public String getKsidMigrationPassword() {
            return (String) this.arguments.get("ksid_migration_password");
        }

        public boolean isNeedToLogout() {
            // An absent key reads as false.
            Boolean value = (Boolean) this.arguments.get("need_to_logout");
            return value != null && value.booleanValue();
        }

        @Nullable
        public String getPurchaseDataToLogin() {
            return (String) this.arguments.get("purchase_data_to_login");
        }

        @Override
        public int hashCode() {
            int i = 0;
            // A 31-multiplier fold in field order, with null strings as 0, flags as 1 or 0 and
            // ints as their value. With nothing set the first steps give 31, 961 and 29791, and
            // later steps wrap on int overflow. It reads getter values, not key presence, so
            // builders that equals tells apart can share a hash.
            int hashCode = ((((((((getAffiliateClickId() != null ? getAffiliateClickId().hashCode() : 0) + 31) * 31) + (isEmaGuestLoginAvailable() ? 1 : 0)) * 31) + (isNeedToLogout() ? 1 : 0)) * 31) + (getPurchaseDataToLogin() != null ? getPurchaseDataToLogin().hashCode() : 0)) * 31;
            // i holds the ksid_migration_login hash, or 0 when that is null; the fold continues
            // from hashCode + i.
            if (getKsidMigrationLogin() != null) {
                i = getKsidMigrationLogin().hashCode();
            }
            // The last steps add the password and email strings, the authtype int, the xauth flag,
            // the screen-state int and finally the action id.
            return ((((((((((((hashCode + i) * 31) + (getKsidMigrationPassword() != null ? getKsidMigrationPassword().hashCode() : 0)) * 31) + (getEmailInputValue() != null ? getEmailInputValue().hashCode() : 0)) * 31) + getKsidMigrationAuthtype()) * 31) + (isIgnoreXauthFirstTime() ? 1 : 0)) * 31) + getDefaultScreenState()) * 31) + getActionId();
        }

        @NonNull
        public ActionUsePasswordBuilder setDefaultScreenState(int defaultScreenState) {
            this.arguments.put("default_screen_state", Integer.valueOf(defaultScreenState));
            return this;
        }

        @NonNull
        public ActionUsePasswordBuilder setEmailInputValue(@Nullable String emailInputValue) {
            this.arguments.put("email_input_value", emailInputValue);
            return this;
        }

        @NonNull
        public ActionUsePasswordBuilder setIgnoreXauthFirstTime(boolean ignoreXauthFirstTime) {
            // Once set, isIgnoreXauthFirstTime returns this value instead of the false default.
            this.arguments.put("ignore_xauth_first_time", Boolean.valueOf(ignoreXauthFirstTime));
            return this;
        }

        @Override
        public String toString() {
            // Reads through the getters, so unset flags show false, unset ints show -1 and unset
            // strings show null, affiliateClickId included.
            return "ActionUsePassword(actionId=" + getActionId() + "){affiliateClickId=" + getAffiliateClickId() + ", emaGuestLoginAvailable=" + isEmaGuestLoginAvailable() + ", needToLogout=" + isNeedToLogout() + ", purchaseDataToLogin=" + getPurchaseDataToLogin() + ", ksidMigrationLogin=" + getKsidMigrationLogin() + ", ksidMigrationPassword=" + getKsidMigrationPassword() + ", emailInputValue=" + getEmailInputValue() + ", ksidMigrationAuthtype=" + getKsidMigrationAuthtype() + ", ignoreXauthFirstTime=" + isIgnoreXauthFirstTime() + ", defaultScreenState=" + getDefaultScreenState() + "}";
        }
    }

    public EmaOneTimePasswordFragmentDirections() {
    }

    @NonNull
    public static ActionUsePasswordBuilder actionUsePassword() {
        return new ActionUsePasswordBuilder();
    }
}
