/*
 * Connects Android data-binding layout resource ids and root-view tags to the generated binding
 * classes for eleven layouts. getDataBinder first turns a resource id into a local case number
 * through INTERNAL_LAYOUT_ID_LOOKUP. It then checks that the root view's tag is the expected
 * "layout/<name>_0" string before it builds the binding. getLayoutId runs the other way, from tag
 * to resource id, through InnerLayoutIdLookup, and convertBrIdToString names binding-variable ids
 * through InnerBrLookup. collectDependencies points the runtime to the androidx base adapters
 * mapper as well, so layouts not listed here can be resolved there.
 */
package com.dordezo.sdk.emaui;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.resources.EmaLayoutIds;

import app.binding.generated.AuthBinding;
import app.binding.generated.EmailConfirmBinding;
import app.binding.generated.OneTimePasswordBinding;
import app.binding.generated.PassRecoveryBinding;
import app.binding.generated.TfaBinding;
import app.binding.generated.OnboardingBinding;
import app.binding.generated.RegPasswordBinding;
import app.binding.generated.SimpleWebviewBinding;
import app.binding.generated.PassStrengthViewBinding;
import app.binding.generated.TfaMethodsBottomSheetBinding;
import app.binding.generated.ViewTermsDialogBinding;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Each constant copies a resource id from EmaLayoutIds. The static block below uses them as
   * keys.
   */
  private static final int LAYOUT_EMA_FRAGMENT_AUTH = EmaLayoutIds.ema_fragment_auth;

  private static final int LAYOUT_EMA_FRAGMENT_EMA_EMAIL_CONFIRM = EmaLayoutIds.ema_fragment_ema_email_confirm;

  private static final int LAYOUT_EMA_FRAGMENT_EMA_ONE_TIME_PASSWORD = EmaLayoutIds.ema_fragment_ema_one_time_password;

  private static final int LAYOUT_EMA_FRAGMENT_EMA_PASS_RECOVERY = EmaLayoutIds.ema_fragment_ema_pass_recovery;

  private static final int LAYOUT_EMA_FRAGMENT_EMA_TFA = EmaLayoutIds.ema_fragment_ema_tfa;

  private static final int LAYOUT_EMA_FRAGMENT_ONBOARDING = EmaLayoutIds.ema_fragment_onboarding;

  private static final int LAYOUT_EMA_FRAGMENT_REG_PASSWORD = EmaLayoutIds.ema_fragment_reg_password;

  private static final int LAYOUT_EMA_FRAGMENT_SIMPLE_WEBVIEW = EmaLayoutIds.ema_fragment_simple_webview;

  private static final int LAYOUT_EMA_LAYOUT_PASS_STRENGTH_VIEW = EmaLayoutIds.ema_layout_pass_strength_view;

  private static final int LAYOUT_EMA_TFA_METHODS_BOTTOM_SHEET = EmaLayoutIds.ema_tfa_methods_bottom_sheet;

  private static final int LAYOUT_EMA_VIEW_TERMS_DIALOG = EmaLayoutIds.ema_view_terms_dialog;

  /**
   * SparseIntArray.get returns 0 for a missing key, and getDataBinder treats 0 as "not handled by
   * this mapper", so every local number must be positive. The capacity of 11 matches the eleven
   * entries.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(11);

  static {
    // Each number must be unique and must equal the case label in getDataBinder that builds the
    // matching binding. For example, ema_fragment_auth maps to 1, and case 1 builds AuthBinding.
    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_EMA_FRAGMENT_AUTH, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_EMA_FRAGMENT_EMA_EMAIL_CONFIRM, 2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_EMA_FRAGMENT_EMA_ONE_TIME_PASSWORD, 3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_EMA_FRAGMENT_EMA_PASS_RECOVERY, 4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_EMA_FRAGMENT_EMA_TFA, 5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_EMA_FRAGMENT_ONBOARDING, 6);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_EMA_FRAGMENT_REG_PASSWORD, 7);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_EMA_FRAGMENT_SIMPLE_WEBVIEW, 8);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_EMA_LAYOUT_PASS_STRENGTH_VIEW, 9);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_EMA_TFA_METHODS_BOTTOM_SHEET, 10);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_EMA_VIEW_TERMS_DIALOG, 11);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Holds the single dependency, the androidx base adapters mapper, which the data-binding
    // runtime can also consult.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For an id that is not in the table this gives 0, so the whole switch is skipped and null is
    // returned.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is required before any case runs, so a known layout whose root view has no tag
      // throws instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // The binding is built only when the tag string matches exactly. If the auth id is
          // passed with a view tagged for another layout, the IllegalArgumentException below is
          // thrown.
          if ("layout/ema_fragment_auth_0".equals(tag)) {
            return new AuthBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for ema_fragment_auth is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/ema_fragment_ema_email_confirm_0".equals(tag)) {
            return new EmailConfirmBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for ema_fragment_ema_email_confirm is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/ema_fragment_ema_one_time_password_0".equals(tag)) {
            return new OneTimePasswordBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for ema_fragment_ema_one_time_password is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/ema_fragment_ema_pass_recovery_0".equals(tag)) {
            return new PassRecoveryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for ema_fragment_ema_pass_recovery is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/ema_fragment_ema_tfa_0".equals(tag)) {
            return new TfaBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for ema_fragment_ema_tfa is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/ema_fragment_onboarding_0".equals(tag)) {
            return new OnboardingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for ema_fragment_onboarding is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/ema_fragment_reg_password_0".equals(tag)) {
            return new RegPasswordBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for ema_fragment_reg_password is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/ema_fragment_simple_webview_0".equals(tag)) {
            return new SimpleWebviewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for ema_fragment_simple_webview is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/ema_layout_pass_strength_view_0".equals(tag)) {
            return new PassStrengthViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for ema_layout_pass_strength_view is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/ema_tfa_methods_bottom_sheet_0".equals(tag)) {
            return new TfaMethodsBottomSheetBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for ema_tfa_methods_bottom_sheet is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/ema_view_terms_dialog_0".equals(tag)) {
            return new ViewTermsDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for ema_view_terms_dialog is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids outside the table, because every case either returns a binding or
    // throws.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same value as an unknown tag, so a caller cannot tell the two cases
    // apart.
    if (tag == null) {
      return 0;
    }
    // The map returns null for an unknown tag, and the ternary below turns that into 0 instead of
    // unboxing null.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This variant takes several root views. A null or empty array returns null before any lookup
    // is made.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known id the first view must still have a tag, but no binding is built here. Every
    // path through this method therefore ends in the exception or in null.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id that InnerBrLookup does not contain, and that null
    // is passed straight back to the caller.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  public static class InnerBrLookup {
    /**
     * Indexed by binding-variable id. A new variable needs an entry here, or convertBrIdToString
     * returns null for it.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "view");
    }
  }

  public static class InnerLayoutIdLookup {
    /**
     * Each key must equal the tag string that getDataBinder tests, and each value must equal the
     * resource id used in INTERNAL_LAYOUT_ID_LOOKUP. Otherwise a tag that getLayoutId resolves
     * would find no matching case in getDataBinder.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(11);

    static {
      sKeys.put("layout/ema_fragment_auth_0", EmaLayoutIds.ema_fragment_auth);
      sKeys.put("layout/ema_fragment_ema_email_confirm_0", EmaLayoutIds.ema_fragment_ema_email_confirm);
      sKeys.put("layout/ema_fragment_ema_one_time_password_0", EmaLayoutIds.ema_fragment_ema_one_time_password);
      sKeys.put("layout/ema_fragment_ema_pass_recovery_0", EmaLayoutIds.ema_fragment_ema_pass_recovery);
      sKeys.put("layout/ema_fragment_ema_tfa_0", EmaLayoutIds.ema_fragment_ema_tfa);
      sKeys.put("layout/ema_fragment_onboarding_0", EmaLayoutIds.ema_fragment_onboarding);
      sKeys.put("layout/ema_fragment_reg_password_0", EmaLayoutIds.ema_fragment_reg_password);
      sKeys.put("layout/ema_fragment_simple_webview_0", EmaLayoutIds.ema_fragment_simple_webview);
      sKeys.put("layout/ema_layout_pass_strength_view_0", EmaLayoutIds.ema_layout_pass_strength_view);
      sKeys.put("layout/ema_tfa_methods_bottom_sheet_0", EmaLayoutIds.ema_tfa_methods_bottom_sheet);
      sKeys.put("layout/ema_view_terms_dialog_0", EmaLayoutIds.ema_view_terms_dialog);
    }
  }
}
