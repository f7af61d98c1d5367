/*
 * Reads the login onboarding screen's navigation arguments out of a Bundle into a string-keyed map
 * and exposes them through typed getters. fromBundle is the path that fills the map: it checks
 * each key, rejects a missing required key or a null non-null value with IllegalArgumentException,
 * and stores each value under the same key string used in the Bundle. equals, hashCode and
 * toString all read through the getters, so they depend on the map holding the keys that
 * fromBundle stores.
 */
package app.login;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import com.dordezo.sdk.emaui.utils.EMAOnboardingInfo;

import java.io.Serializable;
import java.util.HashMap;

@SuppressWarnings("unused")
public class EmaOnboardingArgs implements NavArgs {

  /**
   * Raw map keyed by the Bundle key names; the getters cast its values back, so a value of another
   * type put here from outside fails with ClassCastException when read.
   */
  public final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  @NonNull
  public static EmaOnboardingArgs fromBundle(@NonNull Bundle bundle) {
    EmaOnboardingArgs __result = new EmaOnboardingArgs();
    // Sets the class loader before any read so the Parcelable or Serializable onboarding_pages
    // value can be unmarshalled into the app's own class.
    bundle.setClassLoader(EmaOnboardingArgs.class.getClassLoader());
    if (bundle.containsKey("affiliate_click_id")) {
      String affiliateClickId;
      affiliateClickId = bundle.getString("affiliate_click_id");
      // getString returns null both for a stored null and for a non-String value under this key,
      // and either case is rejected here.
      if (affiliateClickId == null) {
        throw new IllegalArgumentException("Argument \"affiliate_click_id\" is marked as non-null"
            + " but was passed a null value.");
      }
      __result.arguments.put("affiliate_click_id", affiliateClickId);
    } else {
      throw new IllegalArgumentException("Required argument \"affiliate_click_id\" is missing and"
          + " does not have an android:defaultValue");
    }
    if (bundle.containsKey("ema_guest_login_available")) {
      boolean emaGuestLoginAvailable;
      // getBoolean yields false when the stored value is not a Boolean, so a wrongly typed value
      // is not rejected here.
      emaGuestLoginAvailable = bundle.getBoolean("ema_guest_login_available");
      __result.arguments.put("ema_guest_login_available", emaGuestLoginAvailable);
    } else {
      throw new IllegalArgumentException("Required argument \"ema_guest_login_available\" is"
          + " missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("need_to_logout")) {
      boolean needToLogout;
      needToLogout = bundle.getBoolean("need_to_logout");
      __result.arguments.put("need_to_logout", needToLogout);
    } else {
      throw new IllegalArgumentException("Required argument \"need_to_logout\" is missing and does"
          + " not have an android:defaultValue");
    }
    // The only optional argument: an absent key stores an explicit null, so the map holds all five
    // keys once fromBundle returns.
    if (bundle.containsKey("purchase_data_to_login")) {
      String purchaseDataToLogin;
      purchaseDataToLogin = bundle.getString("purchase_data_to_login");
      __result.arguments.put("purchase_data_to_login", purchaseDataToLogin);
    } else {
      __result.arguments.put("purchase_data_to_login", null);
    }
    if (bundle.containsKey("onboarding_pages")) {
      EMAOnboardingInfo onboardingPages;
      // Both checks test the declared class, so the outcome is fixed for a given class and the
      // exception arm runs only if that type implements neither interface.
      if (Parcelable.class.isAssignableFrom(EMAOnboardingInfo.class) || Serializable.class.isAssignableFrom(EMAOnboardingInfo.class)) {
        // Untyped get plus a cast: a value of another type under this key throws
        // ClassCastException here instead of becoming null.
        onboardingPages = (EMAOnboardingInfo) bundle.get("onboarding_pages");
      } else {
        throw new UnsupportedOperationException(EMAOnboardingInfo.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      if (onboardingPages == null) {
        throw new IllegalArgumentException("Argument \"onboarding_pages\" is marked as non-null "
            + "but was passed a null value.");
      }
      __result.arguments.put("onboarding_pages", onboardingPages);
    } else {
      throw new IllegalArgumentException("Required argument \"onboarding_pages\" is missing and "
          + "does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("RedundantIfStatement")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }

    EmaOnboardingArgs that = (EmaOnboardingArgs) object;

    // Key presence and value are compared separately; after fromBundle both sides hold every key,
    // so only the value checks can differ.
    if (arguments.containsKey("affiliate_click_id") != that.arguments.containsKey("affiliate_click_id")) {
      return false;
    }
    if (getAffiliateClickId() != null ? !getAffiliateClickId().equals(that.getAffiliateClickId()) : that.getAffiliateClickId() != null) {
      return false;
    }
    if (arguments.containsKey("ema_guest_login_available") != that.arguments.containsKey("ema_guest_login_available")) {
      return false;
    }
    // The boolean getters unbox the map value and therefore need the key present, which fromBundle
    // guarantees.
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
    if (arguments.containsKey("onboarding_pages") != that.arguments.containsKey("onboarding_pages")) {
      return false;
    }
    if (getOnboardingPages() != null ? !getOnboardingPages().equals(that.getOnboardingPages()) : that.getOnboardingPages() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int __result = 1;
    // A 31-multiplier fold in the same field order equals uses; booleans add 1 or 0 and a null
    // string adds 0. For example, with id hash h, guest login true and logout false, the value
    // after the third step is 31*(31*(31+h)+1).
    __result = 31 * __result + (getAffiliateClickId() != null ? getAffiliateClickId().hashCode() : 0);
    __result = 31 * __result + (getEmaGuestLoginAvailable() ? 1 : 0);
    __result = 31 * __result + (getNeedToLogout() ? 1 : 0);
    __result = 31 * __result + (getPurchaseDataToLogin() != null ? getPurchaseDataToLogin().hashCode() : 0);
    __result = 31 * __result + (getOnboardingPages() != null ? getOnboardingPages().hashCode() : 0);
    return __result;
  }

  @Override
  public String toString() {
    // Values come through the getters, so absent purchase data prints as null.
    return "EmaOnboardingFragmentArgs{"
        + "affiliateClickId=" + getAffiliateClickId()
        + ", emaGuestLoginAvailable=" + getEmaGuestLoginAvailable()
        + ", needToLogout=" + getNeedToLogout()
        + ", purchaseDataToLogin=" + getPurchaseDataToLogin()
        + ", onboardingPages=" + getOnboardingPages()
        +  "}";
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getAffiliateClickId() {
    // Declared non-null because fromBundle rejects a missing or null id.
    return (String) arguments.get("affiliate_click_id");
  }

  @SuppressWarnings("unchecked")
  public boolean getEmaGuestLoginAvailable() {
    return (boolean) arguments.get("ema_guest_login_available");
  }

  @SuppressWarnings("unchecked")
  public boolean getNeedToLogout() {
    return (boolean) arguments.get("need_to_logout");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getPurchaseDataToLogin() {
    // May be null: fromBundle stores null both when the key is absent and when it holds a null
    // string.
    return (String) arguments.get("purchase_data_to_login");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public EMAOnboardingInfo getOnboardingPages() {
    // Returns the object read from the Bundle as stored; fromBundle rejects a missing or null
    // value.
    return (EMAOnboardingInfo) arguments.get("onboarding_pages");
  }
}
