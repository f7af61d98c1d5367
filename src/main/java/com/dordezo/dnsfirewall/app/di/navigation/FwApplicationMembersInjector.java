/*
 * Sets three dependencies on an FwApplication instance, one static method for each, and each
 * method calls the matching setter with the value it is given. The methods share no state, so
 * callers may run them in any order.
 */
package navigation;

import app.navigation.SupportInfoCollector;
import app.session.PreferencesManager;
import com.dordezo.dnsfirewall.app.FwApplication;
import sdk.KsSdkStringProvider;

/** Writes FwApplication's @Inject fields (preferencesManager, applicationInfoProvider, ksSdkStringProvider). */
public final class FwApplicationMembersInjector {

    public static void injectPreferencesManager(FwApplication instance, PreferencesManager value) {
        instance.setPreferencesManager(value);
    }

    public static void injectSupportInfoCollector(FwApplication instance, SupportInfoCollector value) {
        instance.setApplicationInfoProvider(value);
    }

    public static void injectStringProvider(FwApplication instance, KsSdkStringProvider value) {
        instance.setKsSdkStringProvider(value);
    }
}
