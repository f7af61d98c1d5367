/*
 * Stateless static helpers, each passing one injected value to a setter on the fragment.
 */
package account;

import app.navigation.SupportInfoCollector;
import com.dordezo.dnsfirewall.ui.screens.main.account.AccountFragment;

/** Writes AccountFragment's presenter and applicationInfoProvider. */
public final class AccountFragment_MembersInjector {

    public static void injectPresenter(AccountFragment instance, AccountPresenterApi value) {
        instance.setPresenter(value);
    }

    /**
     * The SupportInfoCollector is stored through setApplicationInfoProvider.
     */
    public static void injectSupportInfoCollector(AccountFragment instance, SupportInfoCollector value) {
        instance.setApplicationInfoProvider(value);
    }
}
