/*
 * Gives an EMASupportReceiver its SupportInfoCollector through setAppInfoProvider, passing on the
 * reference it receives.
 */
package sdk;

import app.navigation.SupportInfoCollector;
import com.dordezo.dnsfirewall.repository.ema.EMASupportReceiver;

/** Writes EMASupportReceiver's appInfoProvider. */
public final class EmaSupportReceiverMembersInjector {

    public static void injectSupportInfoCollector(EMASupportReceiver instance, SupportInfoCollector value) {
        instance.setAppInfoProvider(value);
    }
}
