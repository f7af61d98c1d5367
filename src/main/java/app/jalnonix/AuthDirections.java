/*
 * Builds navigation requests for the auth screens: each nested class implements NavDirections and
 * pairs a fixed action id from ViewIds with a set of arguments. Callers get an instance from a
 * static factory, chain setters that record values in that instance's HashMap, and then hand it to
 * navigation, which reads getArguments() and getActionId(). getArguments turns the map into a
 * Bundle and writes a default for each optional key the caller left unset, while the typed getters
 * read the map directly. equals, hashCode and toString use the same map entries plus the action
 * id, so instances compare by the arguments they were given.
 */
package app.jalnonix;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import app.resources.ViewIds;

import com.dordezo.androidkeepsolidcommon.commonsdk.entities.TFAStatuses;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Static entry points, one per action; only actionFta takes parameters, because its three values
 * have no default and must be present before the object exists.
 */
public class AuthDirections {
    /**
     * Returns an instance with an empty map, so until a setter runs getArguments supplies a
     * default for every key.
     */
    @NonNull
    public static ActionConfirmEmail actionConfirmEmail() {
        return new ActionConfirmEmail();
    }

    /**
     * Passes all three values to the constructor, which throws IllegalArgumentException for a null
     * tfaStatuses; no other checks are made on the two ints.
     */
    @NonNull
    public static ActionFta actionFta(@NonNull TFAStatuses tfaStatuses, int recoveryKeysLeft, int authType) {
        return new ActionFta(tfaStatuses, recoveryKeysLeft, authType);
    }

    @NonNull
    public static ActionOneTimePassword actionOneTimePassword() {
        return new ActionOneTimePassword();
    }

    @NonNull
    public static ActionPassRecovery actionPassRecovery() {
        return new ActionPassRecovery();
    }

    @NonNull
    public static ActionRegWithPassword actionRegWithPassword() {
        return new ActionRegWithPassword();
    }

    /**
     * Carries five optional arguments (four flags and an email string) for the
     * action_confirm_email navigation.
     */
    @SuppressWarnings("all")
    public static class ActionConfirmEmail implements NavDirections {
        /**
         * Keyed by the same names that getArguments writes into the Bundle, and holding only keys
         * whose setter ran. The map is public and mutable, and presence matters: getArguments,
         * equals and the getters all treat a missing key differently from a key set to its default
         * value.
         */
        @NonNull
        public final HashMap arguments = new HashMap();

        public ActionConfirmEmail() {
        }

        @NonNull
        public ActionConfirmEmail setFromAuth(boolean fromAuth) {
            arguments.put("from_auth", Boolean.valueOf(fromAuth));
            return this;
        }

        @NonNull
        public ActionConfirmEmail setEnteredEmailAddress(@NonNull String enteredEmailAddress) {
            if (enteredEmailAddress == null) {
                throw new IllegalArgumentException("Argument \"entered_email_address\" is marked as non-null but was passed a null value.");
            }
            arguments.put("entered_email_address", enteredEmailAddress);
            return this;
        }

        @NonNull
        public ActionConfirmEmail setNeedToCheckImmediately(boolean needToCheckImmediately) {
            arguments.put("need_to_check_immediately", Boolean.valueOf(needToCheckImmediately));
            return this;
        }

        @NonNull
        public ActionConfirmEmail setConfirmationRequired(boolean confirmationRequired) {
            arguments.put("confirmation_required", Boolean.valueOf(confirmationRequired));
            return this;
        }

        @NonNull
        public ActionConfirmEmail setAfterMergeRegister(boolean afterMergeRegister) {
            arguments.put("after_merge_register", Boolean.valueOf(afterMergeRegister));
            return this;
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            // Builds a fresh Bundle on each call, so later setter calls do not change a Bundle
            // that was already returned. All five keys are always written, taken from the map when
            // present and otherwise from a default, so the receiving side never sees a missing
            // key.
            Bundle __result = new Bundle();
            if (arguments.containsKey("from_auth")) {
                __result.putBoolean("from_auth", ((Boolean) arguments.get("from_auth"))
                        .booleanValue());
            } else {
                __result.putBoolean("from_auth", false);
            }
            if (arguments.containsKey("entered_email_address")) {
                __result.putString("entered_email_address", (String) arguments.get("entered_email_address"));
            } else {
                // An unset email is sent as a string of one space, not as null or an absent key.
                __result.putString("entered_email_address", " ");
            }
            if (arguments.containsKey("need_to_check_immediately")) {
                __result.putBoolean("need_to_check_immediately", ((Boolean) arguments.get("need_to_check_immediately"))
                        .booleanValue());
            } else {
                __result.putBoolean("need_to_check_immediately", false);
            }
            if (arguments.containsKey("confirmation_required")) {
                __result.putBoolean("confirmation_required", ((Boolean) arguments.get("confirmation_required"))
                        .booleanValue());
            } else {
                // This is the only flag here whose default is true; the other three default to
                // false.
                __result.putBoolean("confirmation_required", true);
            }
            if (arguments.containsKey("after_merge_register")) {
                __result.putBoolean("after_merge_register", ((Boolean) arguments.get("after_merge_register"))
                        .booleanValue());
            } else {
                __result.putBoolean("after_merge_register", false);
            }
            return __result;
        }

        @Override
        public int getActionId() {
            return ViewIds.action_confirm_email;
        }

        public boolean getFromAuth() {
            return ((Boolean) arguments.get("from_auth")).booleanValue();
        }

        @NonNull
        public String getEnteredEmailAddress() {
            return (String) arguments.get("entered_email_address");
        }

        public boolean getNeedToCheckImmediately() {
            return ((Boolean) arguments.get("need_to_check_immediately")).booleanValue();
        }

        public boolean getConfirmationRequired() {
            return ((Boolean) arguments.get("confirmation_required")).booleanValue();
        }

        public boolean getAfterMergeRegister() {
            return ((Boolean) arguments.get("after_merge_register")).booleanValue();
        }

        /**
         * Compares key presence before each value, so a flag explicitly set to its default is not
         * equal to an unset one. For example, new ActionConfirmEmail().setFromAuth(false) differs
         * from new ActionConfirmEmail() at the first presence check, even though both produce the
         * same Bundle.
         */
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            ActionConfirmEmail that = (ActionConfirmEmail) o;
            if (arguments.containsKey("from_auth") != that.arguments.containsKey("from_auth")) {
                return false;
            }
            if (getFromAuth() != that.getFromAuth()) {
                return false;
            }
            if (arguments.containsKey("entered_email_address") != that.arguments.containsKey("entered_email_address")) {
                return false;
            }
            // The string is compared with equals, and null counts as equal only to null, which
            // covers two instances where the email was never set.
            if (getEnteredEmailAddress() != null) {
                if (!getEnteredEmailAddress().equals(that.getEnteredEmailAddress())) {
                    return false;
                }
            } else if (that.getEnteredEmailAddress() != null) {
                return false;
            }
            if (arguments.containsKey("need_to_check_immediately") != that.arguments.containsKey("need_to_check_immediately")) {
                return false;
            }
            if (getNeedToCheckImmediately() != that.getNeedToCheckImmediately()) {
                return false;
            }
            if (arguments.containsKey("confirmation_required") != that.arguments.containsKey("confirmation_required")) {
                return false;
            }
            if (getConfirmationRequired() != that.getConfirmationRequired()) {
                return false;
            }
            if (arguments.containsKey("after_merge_register") != that.arguments.containsKey("after_merge_register")) {
                return false;
            }
            if (getAfterMergeRegister() != that.getAfterMergeRegister()) {
                return false;
            }
            // Both sides of a same-class comparison return the same ViewIds constant, so this
            // final step passes once all arguments match.
            return getActionId() == that.getActionId();
        }

        public int hashCode() {
            int result = 1;
            // Folds the fields in declaration order as result = 31 * result + field, starting from
            // 1, with true as 1, false as 0 and a null string as 0; for example, a from_auth of
            // true makes the first step 31 * 1 + 1 = 32. Like the getters, it reads every flag, so
            // all of them must have been set.
            return (31 * ((31 * ((31 * ((31 * ((31 * ((31 * result) + (getFromAuth() ? 1 : 0))) + (getEnteredEmailAddress() != null ? getEnteredEmailAddress().hashCode() : 0))) + (getNeedToCheckImmediately() ? 1 : 0))) + (getConfirmationRequired() ? 1 : 0))) + (getAfterMergeRegister() ? 1 : 0))) + getActionId();
        }

        /**
         * Shows the getter values, so the same condition applies: every flag must be set before
         * this is called.
         */
        public String toString() {
            return "ActionConfirmEmail(actionId=" + getActionId() + "){fromAuth=" + getFromAuth() + ", enteredEmailAddress=" + getEnteredEmailAddress() + ", needToCheckImmediately=" + getNeedToCheckImmediately() + ", confirmationRequired=" + getConfirmationRequired() + ", afterMergeRegister=" + getAfterMergeRegister() + "}";
        }
    }

    /**
     * Carries the arguments for the action_fta navigation: a TFAStatuses value and two ints that
     * must be given, plus an optional email and password.
     */
    @SuppressWarnings("all")
    public static class ActionFta implements NavDirections {
        @NonNull
        public final HashMap arguments = new HashMap();

        /**
         * Stores the three values the action has no default for, so their keys are present from
         * construction on; the ints are boxed and take any value, including zero or negative
         * values.
         */
        public ActionFta(@NonNull TFAStatuses tfaStatuses, int recoveryKeysLeft, int authType) {
            if (tfaStatuses == null) {
                throw new IllegalArgumentException("Argument \"tfa_statuses\" is marked as non-null but was passed a null value.");
            }
            arguments.put("tfa_statuses", tfaStatuses);
            arguments.put("recovery_keys_left", Integer.valueOf(recoveryKeysLeft));
            arguments.put("auth_type", Integer.valueOf(authType));
        }

        /**
         * Optional; when it is not called, getArguments sends a one-space string in place of the
         * email.
         */
        @NonNull
        public ActionFta setEnteredEmailAddress(@NonNull String enteredEmailAddress) {
            if (enteredEmailAddress == null) {
                throw new IllegalArgumentException("Argument \"entered_email_address\" is marked as non-null but was passed a null value.");
            }
            arguments.put("entered_email_address", enteredEmailAddress);
            return this;
        }

        /**
         * Optional; like the email, an unset password goes out as a one-space string and is never
         * left out of the Bundle.
         */
        @NonNull
        public ActionFta setEnteredPassword(@NonNull String enteredPassword) {
            if (enteredPassword == null) {
                throw new IllegalArgumentException("Argument \"entered_password\" is marked as non-null but was passed a null value.");
            }
            arguments.put("entered_password", enteredPassword);
            return this;
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            // Writes both strings with their defaults, then the three constructor values; those
            // three are written only while their keys exist, which holds unless someone removes
            // them from the public map.
            Bundle __result = new Bundle();
            if (arguments.containsKey("entered_email_address")) {
                __result.putString("entered_email_address", (String) arguments.get("entered_email_address"));
            } else {
                __result.putString("entered_email_address", " ");
            }
            if (arguments.containsKey("entered_password")) {
                __result.putString("entered_password", (String) arguments.get("entered_password"));
            } else {
                __result.putString("entered_password", " ");
            }
            if (arguments.containsKey("tfa_statuses")) {
                TFAStatuses tFAStatuses = (TFAStatuses) arguments.get("tfa_statuses");
                // The type check runs on the TFAStatuses class, not on the value, so the branch is
                // the same for every instance. A null value also takes the Parcelable branch,
                // since casting null succeeds for any type.
                if (Parcelable.class.isAssignableFrom(TFAStatuses.class) || tFAStatuses == null) {
                    __result.putParcelable("tfa_statuses", (Parcelable) Parcelable.class.cast(tFAStatuses));
                } else if (Serializable.class.isAssignableFrom(TFAStatuses.class)) {
                    __result.putSerializable("tfa_statuses", (Serializable) Serializable.class.cast(tFAStatuses));
                } else {
                    // Reached only if TFAStatuses implements neither interface; the message names
                    // the class so the failure can be traced to the type, not to the call site.
                    throw new UnsupportedOperationException(TFAStatuses.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            // Copied as a primitive int; the key is always present right after construction, so
            // getRecoveryKeysLeft is safe to call at any time.
            if (arguments.containsKey("recovery_keys_left")) {
                __result.putInt("recovery_keys_left", ((Integer) arguments.get("recovery_keys_left"))
                        .intValue());
            }
            if (arguments.containsKey("auth_type")) {
                __result.putInt("auth_type", ((Integer) arguments.get("auth_type"))
                        .intValue());
            }
            return __result;
        }

        @Override
        public int getActionId() {
            return ViewIds.action_fta;
        }

        @NonNull
        public String getEnteredEmailAddress() {
            return (String) arguments.get("entered_email_address");
        }

        @NonNull
        public String getEnteredPassword() {
            return (String) arguments.get("entered_password");
        }

        /**
         * Returns the object stored in the map; getArguments hands the same object to the Bundle
         * rather than a copy.
         */
        @NonNull
        public TFAStatuses getTfaStatuses() {
            return (TFAStatuses) arguments.get("tfa_statuses");
        }

        /**
         * Unlike the string getters, these two never see an unset key, because the constructor
         * always stores them.
         */
        public int getRecoveryKeysLeft() {
            return ((Integer) arguments.get("recovery_keys_left")).intValue();
        }

        public int getAuthType() {
            return ((Integer) arguments.get("auth_type")).intValue();
        }

        /**
         * Same pattern as in ActionConfirmEmail: presence first, then value, for each of the five
         * keys in turn; the TFAStatuses comparison depends on that type's own equals.
         */
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            ActionFta that = (ActionFta) o;
            if (arguments.containsKey("entered_email_address") != that.arguments.containsKey("entered_email_address")) {
                return false;
            }
            if (getEnteredEmailAddress() != null) {
                if (!getEnteredEmailAddress().equals(that.getEnteredEmailAddress())) {
                    return false;
                }
            } else if (that.getEnteredEmailAddress() != null) {
                return false;
            }
            if (arguments.containsKey("entered_password") != that.arguments.containsKey("entered_password")) {
                return false;
            }
            if (getEnteredPassword() != null) {
                if (!getEnteredPassword().equals(that.getEnteredPassword())) {
                    return false;
                }
            } else if (that.getEnteredPassword() != null) {
                return false;
            }
            if (arguments.containsKey("tfa_statuses") != that.arguments.containsKey("tfa_statuses")) {
                return false;
            }
            // Uses TFAStatuses.equals, so two distinct but equal status objects count as the same
            // argument.
            if (getTfaStatuses() != null) {
                if (!getTfaStatuses().equals(that.getTfaStatuses())) {
                    return false;
                }
            } else if (that.getTfaStatuses() != null) {
                return false;
            }
            if (arguments.containsKey("recovery_keys_left") != that.arguments.containsKey("recovery_keys_left")) {
                return false;
            }
            if (getRecoveryKeysLeft() != that.getRecoveryKeysLeft()) {
                return false;
            }
            if (arguments.containsKey("auth_type") != that.arguments.containsKey("auth_type")) {
                return false;
            }
            if (getAuthType() != that.getAuthType()) {
                return false;
            }
            return getActionId() == that.getActionId();
        }

        public int hashCode() {
            int result = 1;
            // Same 31-based fold over email, password, tfaStatuses, recoveryKeysLeft and authType,
            // then the action id; an unset string adds 0, and the ints are added unchanged, so
            // negative counts lower the hash.
            return (31 * ((31 * ((31 * ((31 * ((31 * ((31 * result) + (getEnteredEmailAddress() != null ? getEnteredEmailAddress().hashCode() : 0))) + (getEnteredPassword() != null ? getEnteredPassword().hashCode() : 0))) + (getTfaStatuses() != null ? getTfaStatuses().hashCode() : 0))) + getRecoveryKeysLeft())) + getAuthType())) + getActionId();
        }

        /**
         * Includes the entered password in plain text whenever one has been set, so any log line
         * built from this string carries it.
         */
        public String toString() {
            return "ActionFta(actionId=" + getActionId() + "){enteredEmailAddress=" + getEnteredEmailAddress() + ", enteredPassword=" + getEnteredPassword() + ", tfaStatuses=" + getTfaStatuses() + ", recoveryKeysLeft=" + getRecoveryKeysLeft() + ", authType=" + getAuthType() + "}";
        }
    }

    /**
     * Carries a single optional email string for the action_one_time_password navigation.
     */
    @SuppressWarnings("all")
    public static class ActionOneTimePassword implements NavDirections {
        @NonNull
        public final HashMap arguments = new HashMap();

        public ActionOneTimePassword() {
        }

        /**
         * Stores the email so getArguments and getReceivedEmail can return it; a null throws
         * before anything is stored.
         */
        @NonNull
        public ActionOneTimePassword setReceivedEmail(@NonNull String receivedEmail) {
            if (receivedEmail == null) {
                throw new IllegalArgumentException("Argument \"received_email\" is marked as non-null but was passed a null value.");
            }
            arguments.put("received_email", receivedEmail);
            return this;
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            // Writes received_email in every case, using a fixed fallback when the setter was
            // never called.
            Bundle __result = new Bundle();
            if (arguments.containsKey("received_email")) {
                __result.putString("received_email", (String) arguments.get("received_email"));
            } else {
                // The fallback here differs from the one-space default used for
                // entered_email_address elsewhere in this file.
                __result.putString("received_email", "");
            }
            return __result;
        }

        @Override
        public int getActionId() {
            return ViewIds.action_one_time_password;
        }

        /**
         * Returns null when setReceivedEmail was never called; the Bundle default is not seen
         * here.
         */
        @NonNull
        public String getReceivedEmail() {
            return (String) arguments.get("received_email");
        }

        /**
         * Presence of received_email is checked first, so a set email never equals an unset one,
         * even when the values would agree.
         */
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            ActionOneTimePassword that = (ActionOneTimePassword) o;
            if (arguments.containsKey("received_email") != that.arguments.containsKey("received_email")) {
                return false;
            }
            if (getReceivedEmail() != null) {
                if (!getReceivedEmail().equals(that.getReceivedEmail())) {
                    return false;
                }
            } else if (that.getReceivedEmail() != null) {
                return false;
            }
            return getActionId() == that.getActionId();
        }

        public int hashCode() {
            int result = 1;
            // With no email set, the value is 31 * (31 * 1 + 0) + actionId = 961 + actionId; once
            // an email is set, its String hash is added before the multiplication by 31.
            return (31 * ((31 * result) + (getReceivedEmail() != null ? getReceivedEmail().hashCode() : 0))) + getActionId();
        }

        /**
         * Prints null for the email when it was never set.
         */
        public String toString() {
            return "ActionOneTimePassword(actionId=" + getActionId() + "){receivedEmail=" + getReceivedEmail() + "}";
        }
    }

    /**
     * Carries one optional email for the action_pass_recovery navigation; it follows the same
     * pattern as ActionOneTimePassword but uses a different key and default.
     */
    @SuppressWarnings("all")
    public static class ActionPassRecovery implements NavDirections {
        @NonNull
        public final HashMap arguments = new HashMap();

        public ActionPassRecovery() {
        }

        /**
         * Rejects null with IllegalArgumentException; the map is left unchanged when it throws.
         */
        @NonNull
        public ActionPassRecovery setEnteredEmailAddress(@NonNull String enteredEmailAddress) {
            if (enteredEmailAddress == null) {
                throw new IllegalArgumentException("Argument \"entered_email_address\" is marked as non-null but was passed a null value.");
            }
            arguments.put("entered_email_address", enteredEmailAddress);
            return this;
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            // An unset email is sent as a one-space string, the same default that
            // ActionConfirmEmail and ActionFta use for this key.
            Bundle __result = new Bundle();
            if (arguments.containsKey("entered_email_address")) {
                __result.putString("entered_email_address", (String) arguments.get("entered_email_address"));
            } else {
                __result.putString("entered_email_address", " ");
            }
            return __result;
        }

        @Override
        public int getActionId() {
            return ViewIds.action_pass_recovery;
        }

        /**
         * Returns null, not the one-space default, when the setter was never called.
         */
        @NonNull
        public String getEnteredEmailAddress() {
            return (String) arguments.get("entered_email_address");
        }

        /**
         * Unset and set emails never compare equal, because their key presence differs.
         */
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            ActionPassRecovery that = (ActionPassRecovery) o;
            if (arguments.containsKey("entered_email_address") != that.arguments.containsKey("entered_email_address")) {
                return false;
            }
            if (getEnteredEmailAddress() != null) {
                if (!getEnteredEmailAddress().equals(that.getEnteredEmailAddress())) {
                    return false;
                }
            } else if (that.getEnteredEmailAddress() != null) {
                return false;
            }
            return getActionId() == that.getActionId();
        }

        public int hashCode() {
            int result = 1;
            // Same two-step fold as ActionOneTimePassword: 961 + actionId when the email is unset,
            // with the email's hash otherwise added before multiplying by 31.
            return (31 * ((31 * result) + (getEnteredEmailAddress() != null ? getEnteredEmailAddress().hashCode() : 0))) + getActionId();
        }

        public String toString() {
            return "ActionPassRecovery(actionId=" + getActionId() + "){enteredEmailAddress=" + getEnteredEmailAddress() + "}";
        }
    }

    /**
     * Carries three optional arguments for the action_reg_with_password navigation; the affiliate
     * id is the only argument in this file that may hold null on purpose.
     */
    @SuppressWarnings("all")
    public static class ActionRegWithPassword implements NavDirections {
        @NonNull
        public final HashMap arguments = new HashMap();

        public ActionRegWithPassword() {
        }

        /**
         * A null email throws; use the fallback in getArguments by simply not calling this setter.
         */
        @NonNull
        public ActionRegWithPassword setReceivedEmail(@NonNull String receivedEmail) {
            if (receivedEmail == null) {
                throw new IllegalArgumentException("Argument \"received_email\" is marked as non-null but was passed a null value.");
            }
            arguments.put("received_email", receivedEmail);
            return this;
        }

        /**
         * Boxed and stored; getMarketingAccepted throws NullPointerException if this setter was
         * never called.
         */
        @NonNull
        public ActionRegWithPassword setMarketingAccepted(boolean marketingAccepted) {
            arguments.put("marketing_accepted", Boolean.valueOf(marketingAccepted));
            return this;
        }

        /**
         * No null check here: HashMap accepts a null value, so calling this with null still adds
         * the key, and containsKey turns true.
         */
        @NonNull
        public ActionRegWithPassword setAffiliateClickId(@Nullable String affiliateClickId) {
            arguments.put("affiliate_click_id", affiliateClickId);
            return this;
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            // Always writes all three keys; an unset marketing flag becomes false and an unset
            // affiliate id becomes a null string.
            Bundle __result = new Bundle();
            if (arguments.containsKey("received_email")) {
                __result.putString("received_email", (String) arguments.get("received_email"));
            } else {
                __result.putString("received_email", "");
            }
            if (arguments.containsKey("marketing_accepted")) {
                __result.putBoolean("marketing_accepted", ((Boolean) arguments.get("marketing_accepted"))
                        .booleanValue());
            } else {
                __result.putBoolean("marketing_accepted", false);
            }
            // Covers both a stored null and an absent key, and each ends with the key holding a
            // null string in the Bundle, so the receiving side cannot tell them apart.
            if (arguments.containsKey("affiliate_click_id")) {
                __result.putString("affiliate_click_id", (String) arguments.get("affiliate_click_id"));
            } else {
                __result.putString("affiliate_click_id", null);
            }
            return __result;
        }

        @Override
        public int getActionId() {
            return ViewIds.action_reg_with_password;
        }

        /**
         * Returns null if setReceivedEmail was never called.
         */
        @NonNull
        public String getReceivedEmail() {
            return (String) arguments.get("received_email");
        }

        public boolean getMarketingAccepted() {
            return ((Boolean) arguments.get("marketing_accepted")).booleanValue();
        }

        /**
         * Returns null both when set to null and when never set; check the map with containsKey to
         * tell the two apart.
         */
        @Nullable
        public String getAffiliateClickId() {
            return (String) arguments.get("affiliate_click_id");
        }

        /**
         * Compares presence before value for each key, so setAffiliateClickId(null) makes an
         * instance unequal to one where it was never called, although both getArguments Bundles
         * match.
         */
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            ActionRegWithPassword that = (ActionRegWithPassword) o;
            if (arguments.containsKey("received_email") != that.arguments.containsKey("received_email")) {
                return false;
            }
            if (getReceivedEmail() != null) {
                if (!getReceivedEmail().equals(that.getReceivedEmail())) {
                    return false;
                }
            } else if (that.getReceivedEmail() != null) {
                return false;
            }
            if (arguments.containsKey("marketing_accepted") != that.arguments.containsKey("marketing_accepted")) {
                return false;
            }
            if (getMarketingAccepted() != that.getMarketingAccepted()) {
                return false;
            }
            // Presence is checked here, before the null-aware value comparison below, which keeps
            // the set-to-null case apart from the unset case.
            if (arguments.containsKey("affiliate_click_id") != that.arguments.containsKey("affiliate_click_id")) {
                return false;
            }
            if (getAffiliateClickId() != null) {
                if (!getAffiliateClickId().equals(that.getAffiliateClickId())) {
                    return false;
                }
            } else if (that.getAffiliateClickId() != null) {
                return false;
            }
            return getActionId() == that.getActionId();
        }

        public int hashCode() {
            int result = 1;
            // Folds email hash, marketing flag (1 or 0) and affiliate id hash, or 0 for null,
            // starting from 1 with a factor of 31, then adds the action id; the marketing flag
            // must be set or the getter throws.
            return (31 * ((31 * ((31 * ((31 * result) + (getReceivedEmail() != null ? getReceivedEmail().hashCode() : 0))) + (getMarketingAccepted() ? 1 : 0))) + (getAffiliateClickId() != null ? getAffiliateClickId().hashCode() : 0))) + getActionId();
        }

        /**
         * Built from the getters, so the marketing flag must be set before this can return.
         */
        public String toString() {
            return "ActionRegWithPassword(actionId=" + getActionId() + "){receivedEmail=" + getReceivedEmail() + ", marketingAccepted=" + getMarketingAccepted() + ", affiliateClickId=" + getAffiliateClickId() + "}";
        }
    }
}
