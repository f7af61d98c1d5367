/*
 * Reads a fixed set of ten navigation arguments out of a Bundle into a raw HashMap and exposes
 * them through typed getters. Instances come from fromBundle, which stores every key and uses a
 * default when the bundle lacks one, so each getter's cast and unboxing finds an entry. equals,
 * hashCode and toString all read values through the getters, so they see the same defaults. Only
 * affiliate_click_id rejects a null value; the other string arguments may be null.
 */
package app.jalnonix;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class JalnoNixFragmentArgs implements NavArgs {
  /**
   * Raw map from bundle key to boxed value (String, Boolean or Integer). The getters cast each
   * entry to its declared type, so whatever is stored under a key must match that type or the
   * getter throws ClassCastException.
   */
  public final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  @NonNull
  public static JalnoNixFragmentArgs fromBundle(@NonNull Bundle bundle) {
    JalnoNixFragmentArgs __result = new JalnoNixFragmentArgs();
    // Set before the first containsKey call, which may unparcel the bundle, so any classes inside
    // it are resolved with this class's loader.
    bundle.setClassLoader(JalnoNixFragmentArgs.class.getClassLoader());
    // A missing key falls back to the empty string, but a key that is present with a null value is
    // rejected below, so an absent key and a null value are handled differently.
    if (bundle.containsKey("affiliate_click_id")) {
      String affiliateClickId;
      affiliateClickId = bundle.getString("affiliate_click_id");
      if (affiliateClickId == null) {
        throw new IllegalArgumentException("Argument \"affiliate_click_id\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("affiliate_click_id", affiliateClickId);
    } else {
      __result.arguments.put("affiliate_click_id", "");
    }
    if (bundle.containsKey("ema_guest_login_available")) {
      boolean emaGuestLoginAvailable;
      // getBoolean is only reached when the key exists; otherwise false is stored as the default.
      emaGuestLoginAvailable = bundle.getBoolean("ema_guest_login_available");
      __result.arguments.put("ema_guest_login_available", emaGuestLoginAvailable);
    } else {
      __result.arguments.put("ema_guest_login_available", false);
    }
    if (bundle.containsKey("need_to_logout")) {
      boolean needToLogout;
      needToLogout = bundle.getBoolean("need_to_logout");
      __result.arguments.put("need_to_logout", needToLogout);
    } else {
      __result.arguments.put("need_to_logout", false);
    }
    if (bundle.containsKey("purchase_data_to_login")) {
      String purchaseDataToLogin;
      // String arguments other than affiliate_click_id default to null and keep a stored null as
      // is.
      purchaseDataToLogin = bundle.getString("purchase_data_to_login");
      __result.arguments.put("purchase_data_to_login", purchaseDataToLogin);
    } else {
      __result.arguments.put("purchase_data_to_login", null);
    }
    if (bundle.containsKey("ksid_migration_login")) {
      String ksidMigrationLogin;
      ksidMigrationLogin = bundle.getString("ksid_migration_login");
      __result.arguments.put("ksid_migration_login", ksidMigrationLogin);
    } else {
      __result.arguments.put("ksid_migration_login", null);
    }
    if (bundle.containsKey("ksid_migration_password")) {
      String ksidMigrationPassword;
      ksidMigrationPassword = bundle.getString("ksid_migration_password");
      __result.arguments.put("ksid_migration_password", ksidMigrationPassword);
    } else {
      __result.arguments.put("ksid_migration_password", null);
    }
    if (bundle.containsKey("email_input_value")) {
      String emailInputValue;
      emailInputValue = bundle.getString("email_input_value");
      __result.arguments.put("email_input_value", emailInputValue);
    } else {
      __result.arguments.put("email_input_value", null);
    }
    if (bundle.containsKey("ksid_migration_authtype")) {
      int ksidMigrationAuthtype;
      // Both int arguments default to -1, so a reader cannot tell an absent key from an explicit
      // -1.
      ksidMigrationAuthtype = bundle.getInt("ksid_migration_authtype");
      __result.arguments.put("ksid_migration_authtype", ksidMigrationAuthtype);
    } else {
      __result.arguments.put("ksid_migration_authtype", -1);
    }
    if (bundle.containsKey("ignore_xauth_first_time")) {
      boolean ignoreXauthFirstTime;
      ignoreXauthFirstTime = bundle.getBoolean("ignore_xauth_first_time");
      __result.arguments.put("ignore_xauth_first_time", ignoreXauthFirstTime);
    } else {
      __result.arguments.put("ignore_xauth_first_time", false);
    }
    if (bundle.containsKey("default_screen_state")) {
      int defaultScreenState;
      defaultScreenState = bundle.getInt("default_screen_state");
      __result.arguments.put("default_screen_state", defaultScreenState);
    } else {
      __result.arguments.put("default_screen_state", -1);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getAffiliateClickId() {
    // For args from fromBundle this is never null, since that method stores either a non-null
    // string or the empty default.
    return (String) arguments.get("affiliate_click_id");
  }

  @SuppressWarnings("unchecked")
  public boolean getEmaGuestLoginAvailable() {
    // Unboxing relies on fromBundle having stored this key; a null entry here would make the cast
    // throw NullPointerException.
    return (boolean) arguments.get("ema_guest_login_available");
  }

  @SuppressWarnings("unchecked")
  public boolean getNeedToLogout() {
    return (boolean) arguments.get("need_to_logout");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getPurchaseDataToLogin() {
    return (String) arguments.get("purchase_data_to_login");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getKsidMigrationLogin() {
    return (String) arguments.get("ksid_migration_login");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getKsidMigrationPassword() {
    return (String) arguments.get("ksid_migration_password");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getEmailInputValue() {
    return (String) arguments.get("email_input_value");
  }

  @SuppressWarnings("unchecked")
  public int getKsidMigrationAuthtype() {
    // Same unboxing rule as the boolean getters: a null entry would throw NullPointerException.
    return (int) arguments.get("ksid_migration_authtype");
  }

  @SuppressWarnings("unchecked")
  public boolean getIgnoreXauthFirstTime() {
    return (boolean) arguments.get("ignore_xauth_first_time");
  }

  @SuppressWarnings("unchecked")
  public int getDefaultScreenState() {
    return (int) arguments.get("default_screen_state");
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    // Uses getClass rather than instanceof, so an instance of a subclass never equals an instance
    // of this class.
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    JalnoNixFragmentArgs that = (JalnoNixFragmentArgs) object;
    // For args built by fromBundle every key is present on both sides, so each presence check
    // agrees and the value comparison that follows decides.
    if (arguments.containsKey("affiliate_click_id") != that.arguments.containsKey("affiliate_click_id")) {
      return false;
    }
    // Null-aware string comparison: two nulls match, while a null and a non-null value do not.
    if (getAffiliateClickId() != null ? !getAffiliateClickId().equals(that.getAffiliateClickId()) : that.getAffiliateClickId() != null) {
      return false;
    }
    if (arguments.containsKey("ema_guest_login_available") != that.arguments.containsKey("ema_guest_login_available")) {
      return false;
    }
    if (getEmaGuestLoginAvailable() != that.getEmaGuestLoginAvailable()) {
      return false;
    }
    if (arguments.containsKey("need_to_logout") != that.arguments.containsKey("need_to_logout")) {
      return false;
    }
    if (getNeedToLogout() != that.getNeedToLogout()) {
      return false;
    }
    if (arguments.containsKey("purchase_data_to_login") != that.arguments.containsKey("purchase_data_to_login")) {
      return false;
    }
    if (getPurchaseDataToLogin() != null ? !getPurchaseDataToLogin().equals(that.getPurchaseDataToLogin()) : that.getPurchaseDataToLogin() != null) {
      return false;
    }
    if (arguments.containsKey("ksid_migration_login") != that.arguments.containsKey("ksid_migration_login")) {
      return false;
    }
    if (getKsidMigrationLogin() != null ? !getKsidMigrationLogin().equals(that.getKsidMigrationLogin()) : that.getKsidMigrationLogin() != null) {
      return false;
    }
    if (arguments.containsKey("ksid_migration_password") != that.arguments.containsKey("ksid_migration_password")) {
      return false;
    }
    if (getKsidMigrationPassword() != null ? !getKsidMigrationPassword().equals(that.getKsidMigrationPassword()) : that.getKsidMigrationPassword() != null) {
      return false;
    }
    if (arguments.containsKey("email_input_value") != that.arguments.containsKey("email_input_value")) {
      return false;
    }
    if (getEmailInputValue() != null ? !getEmailInputValue().equals(that.getEmailInputValue()) : that.getEmailInputValue() != null) {
      return false;
    }
    if (arguments.containsKey("ksid_migration_authtype") != that.arguments.containsKey("ksid_migration_authtype")) {
      return false;
    }
    if (getKsidMigrationAuthtype() != that.getKsidMigrationAuthtype()) {
      return false;
    }
    if (arguments.containsKey("ignore_xauth_first_time") != that.arguments.containsKey("ignore_xauth_first_time")) {
      return false;
    }
    if (getIgnoreXauthFirstTime() != that.getIgnoreXauthFirstTime()) {
      return false;
    }
    if (arguments.containsKey("default_screen_state") != that.arguments.containsKey("default_screen_state")) {
      return false;
    }
    if (getDefaultScreenState() != that.getDefaultScreenState()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Folds each field with a multiplier of 31, in the same order as equals. With all defaults the
    // first three steps give 1*31+0 = 31 (the empty string hashes to 0), then 31*31+0 = 961, then
    // 961*31+0 = 29791. Later steps overflow and wrap around silently.
    int result = 1;
    result = 31 * result + (getAffiliateClickId() != null ? getAffiliateClickId().hashCode() : 0);
    result = 31 * result + (getEmaGuestLoginAvailable() ? 1 : 0);
    result = 31 * result + (getNeedToLogout() ? 1 : 0);
    result = 31 * result + (getPurchaseDataToLogin() != null ? getPurchaseDataToLogin().hashCode() : 0);
    result = 31 * result + (getKsidMigrationLogin() != null ? getKsidMigrationLogin().hashCode() : 0);
    result = 31 * result + (getKsidMigrationPassword() != null ? getKsidMigrationPassword().hashCode() : 0);
    result = 31 * result + (getEmailInputValue() != null ? getEmailInputValue().hashCode() : 0);
    // Int fields are added as they are, so the default -1 contributes -1 at this step.
    result = 31 * result + getKsidMigrationAuthtype();
    result = 31 * result + (getIgnoreXauthFirstTime() ? 1 : 0);
    result = 31 * result + getDefaultScreenState();
    return result;
  }

  @Override
  public String toString() {
    // Each value comes from its getter, so null strings print as "null" and every one of the ten
    // arguments appears in the text.
    return "JalnoNixFragmentArgs{"
        + "affiliateClickId=" + getAffiliateClickId()
        + ", emaGuestLoginAvailable=" + getEmaGuestLoginAvailable()
        + ", needToLogout=" + getNeedToLogout()
        + ", purchaseDataToLogin=" + getPurchaseDataToLogin()
        + ", ksidMigrationLogin=" + getKsidMigrationLogin()
        + ", ksidMigrationPassword=" + getKsidMigrationPassword()
        + ", emailInputValue=" + getEmailInputValue()
        + ", ksidMigrationAuthtype=" + getKsidMigrationAuthtype()
        + ", ignoreXauthFirstTime=" + getIgnoreXauthFirstTime()
        + ", defaultScreenState=" + getDefaultScreenState()
        + "}";
  }
}
