/*
 * Builds the navigation action to the email confirmation screen together with its argument Bundle.
 * actionConfirmEmail returns an ActionConfirmEmail with an empty map; callers chain the setters,
 * which write into that map and return the same object, and the navigation framework then reads
 * getActionId and getArguments. getArguments fills any key that was not set with a fixed default,
 * so the Bundle always carries all five keys.
 */
package app.login;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import java.util.HashMap;

import app.resources.ViewIds;

public class EmaOnboardingDirections {

  @NonNull
  public static ActionConfirmEmail actionConfirmEmail() {
    return new ActionConfirmEmail();
  }

  @SuppressWarnings("unused")
  public static class ActionConfirmEmail implements NavDirections {
    /**
     * Holds only values put through the setters; defaults are applied later in getArguments and
     * are never stored here.
     */
    public final HashMap arguments = new HashMap();

    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }

      ActionConfirmEmail that = (ActionConfirmEmail) object;

      // Each key is compared first by presence and then by value; the boolean getters unbox the
      // stored value, so they need the key present.
      if (arguments.containsKey("from_auth") != that.arguments.containsKey("from_auth")) {
        return false;
      }
      if (isFromAuth() != that.isFromAuth()) {
        return false;
      }
      if (arguments.containsKey("entered_email_address") != that.arguments.containsKey("entered_email_address")) {
        return false;
      }
      if (getEnteredEmailAddress() != null ? !getEnteredEmailAddress().equals(that.getEnteredEmailAddress()) : that.getEnteredEmailAddress() != null) {
        return false;
      }
      if (arguments.containsKey("need_to_check_immediately") != that.arguments.containsKey("need_to_check_immediately")) {
        return false;
      }
      if (isNeedToCheckImmediately() != that.isNeedToCheckImmediately()) {
        return false;
      }
      if (arguments.containsKey("confirmation_required") != that.arguments.containsKey("confirmation_required")) {
        return false;
      }
      if (isConfirmationRequired() != that.isConfirmationRequired()) {
        return false;
      }
      if (arguments.containsKey("after_merge_register") != that.arguments.containsKey("after_merge_register")) {
        return false;
      }
      if (isAfterMergeRegister() != that.isAfterMergeRegister()) {
        return false;
      }
      // The action id is compared too, though it is the same constant for every instance.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int hashCode() {
      int __result = 1;
      __result = 31 * __result + (isFromAuth() ? 1 : 0);
      __result = 31 * __result + (getEnteredEmailAddress() != null ? getEnteredEmailAddress().hashCode() : 0);
      __result = 31 * __result + (isNeedToCheckImmediately() ? 1 : 0);
      __result = 31 * __result + (isConfirmationRequired() ? 1 : 0);
      __result = 31 * __result + (isAfterMergeRegister() ? 1 : 0);
      // The action id is folded in last as a plain int, after the five argument values in
      // declaration order.
      __result = 31 * __result + getActionId();
      return __result;
    }

    public ActionConfirmEmail() {
    }

    @SuppressWarnings("unchecked")
    public boolean isFromAuth() {
      // No setter in this class writes this key, so it is present only if put into the map
      // directly; getArguments defaults it to false.
      return (boolean) arguments.get("from_auth");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getEnteredEmailAddress() {
      return (String) arguments.get("entered_email_address");
    }

    @SuppressWarnings("unchecked")
    public boolean isNeedToCheckImmediately() {
      return (boolean) arguments.get("need_to_check_immediately");
    }

    @SuppressWarnings("unchecked")
    public boolean isConfirmationRequired() {
      return (boolean) arguments.get("confirmation_required");
    }

    @SuppressWarnings("unchecked")
    public boolean isAfterMergeRegister() {
      return (boolean) arguments.get("after_merge_register");
    }

    @Override
    public int getActionId() {
      // Destination action resource id, the same for every instance whatever its arguments.
      return ViewIds.action_confirm_email;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Every key is written, taken from the map when set or else a default: false for the flags
      // except confirmation_required, which defaults to true, and a single-space string for the
      // email address. For example, after only setNeedToCheckImmediately(true) the Bundle holds
      // from_auth false, address ' ', need_to_check_immediately true, confirmation_required true
      // and after_merge_register false.
      Bundle __result = new Bundle();
      if (arguments.containsKey("from_auth")) {
        boolean fromAuth = (boolean) arguments.get("from_auth");
        __result.putBoolean("from_auth", fromAuth);
      }
      else {
        __result.putBoolean("from_auth", false);
      }
      if (arguments.containsKey("entered_email_address")) {
        String enteredEmailAddress = (String) arguments.get("entered_email_address");
        __result.putString("entered_email_address", enteredEmailAddress);
      }
      else {
        __result.putString("entered_email_address", " ");
      }
      if (arguments.containsKey("need_to_check_immediately")) {
        boolean needToCheckImmediately = (boolean) arguments.get("need_to_check_immediately");
        __result.putBoolean("need_to_check_immediately", needToCheckImmediately);
      }
      else {
        __result.putBoolean("need_to_check_immediately", false);
      }
      if (arguments.containsKey("confirmation_required")) {
        boolean confirmationRequired = (boolean) arguments.get("confirmation_required");
        __result.putBoolean("confirmation_required", confirmationRequired);
      }
      else {
        __result.putBoolean("confirmation_required", true);
      }
      if (arguments.containsKey("after_merge_register")) {
        boolean afterMergeRegister = (boolean) arguments.get("after_merge_register");
        __result.putBoolean("after_merge_register", afterMergeRegister);
      }
      else {
        __result.putBoolean("after_merge_register", false);
      }
      return __result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionConfirmEmail setEnteredEmailAddress(@NonNull String enteredEmailAddress) {
      // The null check runs at run time, where the annotation alone enforces nothing, so a null
      // never reaches the map or the Bundle.
      if (enteredEmailAddress == null) {
        throw new IllegalArgumentException("Argument \"entered_email_address\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("entered_email_address", enteredEmailAddress);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionConfirmEmail setNeedToCheckImmediately(boolean needToCheckImmediately) {
      // Each setter overwrites any earlier value and returns this so calls can be chained after
      // actionConfirmEmail().
      this.arguments.put("need_to_check_immediately", needToCheckImmediately);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionConfirmEmail setConfirmationRequired(boolean confirmationRequired) {
      this.arguments.put("confirmation_required", confirmationRequired);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionConfirmEmail setAfterMergeRegister(boolean afterMergeRegister) {
      this.arguments.put("after_merge_register", afterMergeRegister);
      return this;
    }

    @Override
    public String toString() {
      // Reads through the getters, so the boolean keys must be in the map for their values to
      // unbox.
      return "ActionConfirmEmail(actionId=" + getActionId() + "){"
          + "fromAuth=" + isFromAuth()
          + ", enteredEmailAddress=" + getEnteredEmailAddress()
          + ", needToCheckImmediately=" + isNeedToCheckImmediately()
          + ", confirmationRequired=" + isConfirmationRequired()
          + ", afterMergeRegister=" + isAfterMergeRegister()
          +  "}";
    }
  }
}
