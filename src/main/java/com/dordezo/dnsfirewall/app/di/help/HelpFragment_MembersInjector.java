/*
 * Gives a HelpFragment its SupportInfoCollector by calling setApplicationInfoProvider with the
 * value the caller passes.
 */
package help;

import app.navigation.SupportInfoCollector;
import com.dordezo.dnsfirewall.ui.screens.help.HelpFragment;

/** Writes HelpFragment's applicationInfoProvider. */
public final class HelpFragment_MembersInjector {

    public static void injectSupportInfoCollector(HelpFragment instance, SupportInfoCollector value) {
        instance.setApplicationInfoProvider(value);
    }
}
