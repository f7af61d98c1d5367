/*
 * Maps views inflated from this module's layouts to their generated data-binding classes. A layout
 * resource id is first turned into a small local id through INTERNAL_LAYOUT_ID_LOOKUP.
 * getDataBinder then switches on that local id, checks the root view's tag string and constructs
 * the matching binding. getLayoutId works the other way, from tag string to resource id through
 * InnerLayoutIdLookup, and convertBrIdToString turns binding-variable ids into names through
 * InnerBrLookup. collectDependencies returns the mappers of two other modules so their layouts can
 * be looked up as well.
 */
package com.dordezo.dnsfirewall;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.CustomPopupBinding;
import app.databinding.AccountFragmentBinding;
import app.databinding.AddDomainFragmentBinding;
import app.databinding.BlocksItemBinding;
import app.databinding.BottomSheetWelcomeAuthBinding;
import app.databinding.FragmentHomeBinding;
import app.databinding.GlobalSwitchInfoBinding;
import app.databinding.FirewallFragmentBinding;
import app.databinding.FirewallToggleBinding;
import app.databinding.HelpBinding;
import app.databinding.HowToUseBinding;
import app.databinding.MainScreenBinding;
import app.databinding.FragmentOnboardingRootBinding;
import app.databinding.OnboardingPageBinding;
import app.databinding.OnboardingWelcomeBinding;
import app.databinding.SalesBannerBinding;
import app.databinding.ListScreenBinding;
import app.databinding.PurchaseBinding;
import app.databinding.FragmentWeRecommendBinding;
import app.databinding.SiteItemBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Both lookup tables and the switch list the same twenty layouts. A new layout needs a local
 * constant, an entry in each table and a switch case. Without these it resolves to null in
 * getDataBinder or to 0 in getLayoutId.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key. A result of 0 can
   * therefore only mean the layout is not handled here.
   */
  private static final int LAYOUT_BOTTOMSHEETWELCOMEAUTH = 1;

  private static final int LAYOUT_FIREWALLTOGGLE = 2;

  private static final int LAYOUT_FRAGMENTABOUT = 3;

  private static final int LAYOUT_FRAGMENTACCOUNT = 4;

  private static final int LAYOUT_FRAGMENTADDDOMAIN = 5;

  private static final int LAYOUT_FRAGMENTCUSTOMLIST = 6;

  private static final int LAYOUT_FRAGMENTCUSTOMPOPUPSCREEN = 7;

  private static final int LAYOUT_FRAGMENTGLOBALSWITCHINFO = 8;

  private static final int LAYOUT_FRAGMENTHELP = 9;

  private static final int LAYOUT_FRAGMENTHOME = 10;

  private static final int LAYOUT_FRAGMENTHOWTOUSE = 11;

  private static final int LAYOUT_FRAGMENTMAINSCREENROOT = 12;

  private static final int LAYOUT_FRAGMENTONBOARDINGPAGE = 13;

  private static final int LAYOUT_FRAGMENTONBOARDINGROOT = 14;

  private static final int LAYOUT_FRAGMENTONBOARDINGWELCOME = 15;

  private static final int LAYOUT_FRAGMENTSALESBANNER = 16;

  private static final int LAYOUT_FRAGMENTSETTINGS = 17;

  private static final int LAYOUT_FRAGMENTSPLASH = 18;

  private static final int LAYOUT_FRAGMENTUPGRADETOMD = 19;

  private static final int LAYOUT_FRAGMENTWERECOMMEND = 20;

  /**
   * Keyed by R.layout id, with each value one of the local constants above. The capacity of 20
   * matches the number of entries put in the static block.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(20);

  static {
    // Each put pairs one layout resource with its local constant. InnerLayoutIdLookup pairs the
    // same resources with their tag strings.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dordezo.dnsfirewall.R.layout.bottom_sheet_welcome_auth, LAYOUT_BOTTOMSHEETWELCOMEAUTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dordezo.dnsfirewall.R.layout.firewall_toggle, LAYOUT_FIREWALLTOGGLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dordezo.dnsfirewall.R.layout.fragment_about, LAYOUT_FRAGMENTABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dordezo.dnsfirewall.R.layout.fragment_account, LAYOUT_FRAGMENTACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dordezo.dnsfirewall.R.layout.fragment_add_domain, LAYOUT_FRAGMENTADDDOMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dordezo.dnsfirewall.R.layout.fragment_custom_list, LAYOUT_FRAGMENTCUSTOMLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dordezo.dnsfirewall.R.layout.fragment_custom_popup_screen, LAYOUT_FRAGMENTCUSTOMPOPUPSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dordezo.dnsfirewall.R.layout.fragment_global_switch_info, LAYOUT_FRAGMENTGLOBALSWITCHINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dordezo.dnsfirewall.R.layout.fragment_help, LAYOUT_FRAGMENTHELP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dordezo.dnsfirewall.R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dordezo.dnsfirewall.R.layout.fragment_how_to_use, LAYOUT_FRAGMENTHOWTOUSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dordezo.dnsfirewall.R.layout.fragment_main_screen_root, LAYOUT_FRAGMENTMAINSCREENROOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dordezo.dnsfirewall.R.layout.fragment_onboarding_page, LAYOUT_FRAGMENTONBOARDINGPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dordezo.dnsfirewall.R.layout.fragment_onboarding_root, LAYOUT_FRAGMENTONBOARDINGROOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dordezo.dnsfirewall.R.layout.fragment_onboarding_welcome, LAYOUT_FRAGMENTONBOARDINGWELCOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dordezo.dnsfirewall.R.layout.fragment_sales_banner, LAYOUT_FRAGMENTSALESBANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dordezo.dnsfirewall.R.layout.fragment_settings, LAYOUT_FRAGMENTSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dordezo.dnsfirewall.R.layout.fragment_splash, LAYOUT_FRAGMENTSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dordezo.dnsfirewall.R.layout.fragment_upgrade_to_md, LAYOUT_FRAGMENTUPGRADETOMD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dordezo.dnsfirewall.R.layout.fragment_we_recommend, LAYOUT_FRAGMENTWERECOMMEND);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 2 matches the two mappers added: the base adapters mapper from the data
    // binding library and the mapper of the other module.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.dordezo.sdk.emaui.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id missing from the table yields 0, which skips the whole block and reaches the
    // final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // For a layout this mapper knows, an untagged view is an error and throws rather than being
      // treated as a miss.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the tag layout/<name>_0 for its own layout. For example, the
      // fragment_home resource maps to local id 10, the tag must equal layout/fragment_home_0, and
      // a FragmentHomeBinding is constructed. Any other tag throws IllegalArgumentException naming
      // the layout and the tag received.
      switch(localizedLayoutId) {
        case  LAYOUT_BOTTOMSHEETWELCOMEAUTH: {
          if("layout/bottom_sheet_welcome_auth_0".equals(tag)) {
            return new BottomSheetWelcomeAuthBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_welcome_auth is invalid. Received: " + tag);
        }
        case  LAYOUT_FIREWALLTOGGLE: {
          if("layout/firewall_toggle_0".equals(tag)) {
            return new FirewallToggleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for firewall_toggle is invalid. Received: " + tag);
        }
        // In several cases the binding class name does not follow the layout name: fragment_about,
        // fragment_custom_list, fragment_settings, fragment_splash and fragment_upgrade_to_md. The
        // pairing is recorded only in these cases, so a renamed binding class must be changed
        // here.
        case  LAYOUT_FRAGMENTABOUT: {
          if("layout/fragment_about_0".equals(tag)) {
            return new SiteItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_about is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTACCOUNT: {
          if("layout/fragment_account_0".equals(tag)) {
            return new AccountFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_account is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADDDOMAIN: {
          if("layout/fragment_add_domain_0".equals(tag)) {
            return new AddDomainFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_domain is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCUSTOMLIST: {
          if("layout/fragment_custom_list_0".equals(tag)) {
            return new ListScreenBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_custom_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCUSTOMPOPUPSCREEN: {
          if("layout/fragment_custom_popup_screen_0".equals(tag)) {
            return new CustomPopupBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_custom_popup_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGLOBALSWITCHINFO: {
          if("layout/fragment_global_switch_info_0".equals(tag)) {
            return new GlobalSwitchInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_global_switch_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHELP: {
          if("layout/fragment_help_0".equals(tag)) {
            return new HelpBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_help is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOWTOUSE: {
          if("layout/fragment_how_to_use_0".equals(tag)) {
            return new HowToUseBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_how_to_use is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAINSCREENROOT: {
          if("layout/fragment_main_screen_root_0".equals(tag)) {
            return new MainScreenBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_screen_root is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTONBOARDINGPAGE: {
          if("layout/fragment_onboarding_page_0".equals(tag)) {
            return new OnboardingPageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_onboarding_page is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTONBOARDINGROOT: {
          if("layout/fragment_onboarding_root_0".equals(tag)) {
            return new FragmentOnboardingRootBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_onboarding_root is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTONBOARDINGWELCOME: {
          if("layout/fragment_onboarding_welcome_0".equals(tag)) {
            return new OnboardingWelcomeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_onboarding_welcome is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSALESBANNER: {
          if("layout/fragment_sales_banner_0".equals(tag)) {
            return new SalesBannerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sales_banner is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGS: {
          if("layout/fragment_settings_0".equals(tag)) {
            return new FirewallFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSPLASH: {
          if("layout/fragment_splash_0".equals(tag)) {
            return new BlocksItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUPGRADETOMD: {
          if("layout/fragment_upgrade_to_md_0".equals(tag)) {
            return new PurchaseBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_upgrade_to_md is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWERECOMMEND: {
          if("layout/fragment_we_recommend_0".equals(tag)) {
            return new FragmentWeRecommendBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_we_recommend is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids that are not in INTERNAL_LAYOUT_ID_LOOKUP, because every case
    // above either returns or throws.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 without touching the map.
    if (tag == null) {
      return 0;
    }
    // This is the reverse of the tag check in getDataBinder. For example, layout/fragment_help_0
    // gives R.layout.fragment_help. An unknown tag gives 0, the same "not found" value the
    // local-id table uses.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Variant for layouts with several root views, where only the first view's tag is examined.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known layout, a missing tag on views[0] throws. Every other path returns null, because
    // no case here builds a binding from several views.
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
    // Returns null for any id outside InnerBrLookup, since SparseArray.get returns null for a
    // missing key.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Maps binding-variable ids to their names. It holds two entries, so any other id has no name.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "view");
    }
  }

  /**
   * Maps tag strings to R.layout ids for the same twenty layouts. The keys must match the strings
   * compared in getDataBinder exactly, including the _0 suffix.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(20);

    static {
      sKeys.put("layout/bottom_sheet_welcome_auth_0", com.dordezo.dnsfirewall.R.layout.bottom_sheet_welcome_auth);
      sKeys.put("layout/firewall_toggle_0", com.dordezo.dnsfirewall.R.layout.firewall_toggle);
      sKeys.put("layout/fragment_about_0", com.dordezo.dnsfirewall.R.layout.fragment_about);
      sKeys.put("layout/fragment_account_0", com.dordezo.dnsfirewall.R.layout.fragment_account);
      sKeys.put("layout/fragment_add_domain_0", com.dordezo.dnsfirewall.R.layout.fragment_add_domain);
      sKeys.put("layout/fragment_custom_list_0", com.dordezo.dnsfirewall.R.layout.fragment_custom_list);
      sKeys.put("layout/fragment_custom_popup_screen_0", com.dordezo.dnsfirewall.R.layout.fragment_custom_popup_screen);
      sKeys.put("layout/fragment_global_switch_info_0", com.dordezo.dnsfirewall.R.layout.fragment_global_switch_info);
      sKeys.put("layout/fragment_help_0", com.dordezo.dnsfirewall.R.layout.fragment_help);
      sKeys.put("layout/fragment_home_0", com.dordezo.dnsfirewall.R.layout.fragment_home);
      sKeys.put("layout/fragment_how_to_use_0", com.dordezo.dnsfirewall.R.layout.fragment_how_to_use);
      sKeys.put("layout/fragment_main_screen_root_0", com.dordezo.dnsfirewall.R.layout.fragment_main_screen_root);
      sKeys.put("layout/fragment_onboarding_page_0", com.dordezo.dnsfirewall.R.layout.fragment_onboarding_page);
      sKeys.put("layout/fragment_onboarding_root_0", com.dordezo.dnsfirewall.R.layout.fragment_onboarding_root);
      sKeys.put("layout/fragment_onboarding_welcome_0", com.dordezo.dnsfirewall.R.layout.fragment_onboarding_welcome);
      sKeys.put("layout/fragment_sales_banner_0", com.dordezo.dnsfirewall.R.layout.fragment_sales_banner);
      sKeys.put("layout/fragment_settings_0", com.dordezo.dnsfirewall.R.layout.fragment_settings);
      sKeys.put("layout/fragment_splash_0", com.dordezo.dnsfirewall.R.layout.fragment_splash);
      sKeys.put("layout/fragment_upgrade_to_md_0", com.dordezo.dnsfirewall.R.layout.fragment_upgrade_to_md);
      sKeys.put("layout/fragment_we_recommend_0", com.dordezo.dnsfirewall.R.layout.fragment_we_recommend);
    }
  }
}
